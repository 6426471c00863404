/*
 * Opens a file through its file system on a background thread for MxEngine.openFile and returns
 * the file system's OpenFileResult. Progress, when a listener is given, is relayed through a
 * ProgressListenerProxy so callbacks run on the engine's handler.
 */
package com.lormelio.mx.engine;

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
import com.lormelio.mx.exceptions.UnsupportedTypeException;

import java.util.concurrent.Callable;

class OpenFileCallable implements Callable<OpenFileResult> {
  private MxEngine engine;
  private FileSystem fileSystem;
  /**
   * Null when the caller wants no progress reports.
   */
  private ProgressListener listener;
  private MxFile file;

  OpenFileCallable(MxEngine engine, FileSystem fileSystem, MxFile file,
                   ProgressListener listener) {
    this.engine = engine;
    this.fileSystem = fileSystem;
    this.file = file;
    this.listener = listener;
  }

  /**
   * Every exception listed, including an unreadable archive or an unsupported type, comes from
   * openFile; the running task catches it and hands it to the response listener instead of a
   * result.
   */
  public OpenFileResult call() throws DeleteException,
  DirectoryNotWritableException, FileAlreadyExistsException,
  FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException,
  MxCommException, MxServerException, NoDiskSpaceException,
  RenameException, UnreadableZipException, UnsupportedActionException,
  UnsupportedTypeException
  {
    // Wraps the listener only when one is given. Otherwise passes null, as other callables do.
    return fileSystem.openFile(
        file, listener == null ? null : new ProgressListenerProxy(engine, listener));
  }
}
