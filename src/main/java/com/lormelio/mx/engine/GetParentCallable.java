/*
 * Looks up the parent URI of a given URI in its file system, off the calling thread, for
 * MxEngine.getParent.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnsupportedActionException;

import java.util.concurrent.Callable;

class GetParentCallable implements Callable<Uri> {
  private MxEngine engine;
  private FileSystem fileSystem;
  private Uri uri;

  GetParentCallable(MxEngine engine, FileSystem fileSystem, Uri uri) {
    this.engine = engine;
    this.fileSystem = fileSystem;
    this.uri = uri;
  }

  public Uri call() throws DeleteException, DirectoryNotWritableException,
  FileAlreadyExistsException, FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException, MxCommException,
  MxServerException, NoDiskSpaceException, RenameException,
  UnsupportedActionException
  {
    // The file system was chosen from the same URI before the request started; the result or any
    // exception reaches the response listener through the running task. MxEngine's isDescendant
    // walks upward with this same getParent call.
    return fileSystem.getParent(uri);
  }
}
