/*
 * Renames the item at a URI to a new name as a background request from MxEngine.rename and returns
 * the new URI and name as a RenameResult. The name is checked before the file system is called.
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

class RenameCallable implements Callable<MxEngine.RenameResult> {
  private MxEngine engine;
  private FileSystem fileSystem;
  private Uri uri;
  private String name;

  RenameCallable(MxEngine engine, String name, FileSystem fileSystem,
      Uri uri) {
    this.engine = engine;
    this.name = name;
    this.fileSystem = fileSystem;
    this.uri = uri;
  }

  public MxEngine.RenameResult call() throws DeleteException,
  DirectoryNotWritableException, FileAlreadyExistsException,
  FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
  InvalidNameException, MxCommException, MxServerException,
  NoDiskSpaceException, RenameException, UnsupportedActionException
  {
    // A null or empty name ends the request with an unchecked exception, which the running task
    // still delivers to the listener as an error.
    if (name == null || name.length() == 0) {
      throw new IllegalArgumentException("name cannot be null or empty");
    }

    // "." and ".." would name the folder itself or its parent, so they are refused with
    // InvalidNameException.
    if (name.equals(".") || name.equals("..")) {
      throw new InvalidNameException(name);
    }

    return fileSystem.rename(uri, name, true);
  }
}
