/*
 * Writes data from a stream as a new file under a parent folder, as a background request from
 * MxEngine.createFile, and returns the URI that the file system reports. A progress listener, when
 * present, is wrapped so its callbacks run on the engine's handler; with none, null is handed on.
 * Any exception from the file system is caught by the running task and given to the response
 * listener.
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

import java.io.InputStream;
import java.util.concurrent.Callable;

class CreateFileCallable implements Callable<Uri> {
  private MxEngine engine;
  private ProgressListener listener;
  private FileSystem fileSystem;
  private Uri uri;
  private FileInfo info;
  private InputStream stream;
  private boolean overwrite;

  CreateFileCallable(MxEngine engine, ProgressListener listener,
                     FileSystem fileSystem, Uri uri, FileInfo info,
                     InputStream stream, boolean overwrite) {
    this.engine = engine;
    this.listener = listener;
    this.fileSystem = fileSystem;
    this.uri = uri;
    this.info = info;
    this.stream = stream;
    this.overwrite = overwrite;
  }

  public Uri call() throws DeleteException, DirectoryNotWritableException,
  FileAlreadyExistsException, FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException, MxCommException,
  MxServerException, NoDiskSpaceException, RenameException,
  UnsupportedActionException
  {

    ProgressListenerProxy proxy = (listener != null) ?
        new ProgressListenerProxy(engine, listener) : null;

        // The overwrite choice comes straight from the caller; this callable makes no check of its
        // own for an existing file and neither reads nor closes the stream.
        return fileSystem.createFile(uri, info, stream, overwrite, proxy, true);
  }
}
