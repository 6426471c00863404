/*
 * Lists the children of a URI in its file system on a background thread for
 * MxEngine.requestChildren. The file system was chosen from the URI before the request started;
 * the returned array or any exception, such as an unreadable archive, reaches the response
 * listener through the running task.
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
import com.lormelio.mx.exceptions.UnreadableZipException;
import com.lormelio.mx.exceptions.UnsupportedActionException;

import java.util.concurrent.Callable;

class RequestChildrenCallable implements Callable<MxFile[]> {
  private MxEngine engine;
  private FileSystem fileSystem;
  private Uri uri;

  RequestChildrenCallable(MxEngine engine, FileSystem fileSystem, Uri uri) {
    this.engine = engine;
    this.fileSystem = fileSystem;
    this.uri = uri;
  }

  public MxFile[] call() throws DeleteException, DirectoryNotWritableException,
  FileAlreadyExistsException, FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException, MxCommException,
  MxServerException, NoDiskSpaceException, RenameException,
  UnreadableZipException, UnsupportedActionException
  {
    // If no source handled the URI, fileSystem is null and this call fails; the task reports that
    // as an error.
    return fileSystem.requestChildren(uri);
  }
}
