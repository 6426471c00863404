/*
 * Passes a URI, file info and a data stream to the file system's replaceFile on a background
 * thread, for MxEngine.replaceFile, and returns the URI that call reports. A progress listener,
 * when given, is wrapped so its callbacks reach the engine's handler.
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
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;

import java.io.InputStream;
import java.util.concurrent.Callable;

class ReplaceFileCallable implements Callable<Uri> {
  private MxEngine engine;
  private FileSystem fileSystem;
  private ProgressListener listener;
  private Uri uri;
  private FileInfo info;
  private InputStream stream;

  ReplaceFileCallable(MxEngine engine, ProgressListener listener,
                     FileSystem fileSystem, Uri uri, FileInfo info,
                     InputStream stream) {
    this.engine = engine;
    this.listener = listener;
    this.fileSystem = fileSystem;
    this.uri = uri;
    this.info = info;
    this.stream = stream;
  }

  public Uri call() throws DeleteException, DirectoryNotWritableException,
  FileAlreadyExistsException, FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException,
  RenameException
  {

    // Null when the caller gave no listener.
    ProgressListenerProxy proxy = (listener != null) ?
        new ProgressListenerProxy(engine, listener) : null;


        // The stream is handed over as given; this callable neither reads nor closes it.
        return fileSystem.replaceFile(uri, info, stream, proxy);
  }
}
