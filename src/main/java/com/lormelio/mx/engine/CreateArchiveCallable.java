/*
 * Builds an archive named archiveName in a folder from a set of files, as a background request
 * started by MxEngine.createArchive. When a progress listener is given, its callbacks are moved to
 * the engine's handler and wrapped in a byte counter sized from the files; otherwise no progress
 * object is passed. The file system is the one that handles the output folder, looked up before
 * the request starts.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.ArchiveCreationException;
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

class CreateArchiveCallable implements Callable<Void> {
  private MxEngine engine;
  private ProgressListener listener;
  private MxFile[] files;
  private FileSystem fileSystem;
  private Uri uri;
  private String archiveName;

  CreateArchiveCallable(MxEngine engine, ProgressListener listener, MxFile[] files,
      FileSystem fileSystem, Uri uri, String archiveName) {
    this.engine = engine;
    this.listener = listener;
    this.files = files;
    this.fileSystem = fileSystem;
    this.uri = uri;
    this.archiveName = archiveName;
  }

  public Void call() throws ArchiveCreationException, DeleteException,
  DirectoryNotWritableException, FileAlreadyExistsException,
  FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException,
  MxCommException, MxServerException, NoDiskSpaceException,
  RenameException, UnreadableZipException, UnsupportedActionException
  {
    CopyBytesProgressListener proxy = null;
    if (listener != null) {
      // -1 when any file size is unknown.
      long totalBytes = 0;
      // The total is only known when every file reports a size: sizes 5, 7 and 8 give 20, while a
      // single null size sets -1 and ends the loop.
      for (MxFile file : files) {
        if (file.getSize() == null) {
          totalBytes = -1;
          break;
        }
        totalBytes += file.getSize();
      }
      proxy = new CopyBytesProgressListener(
          new ProgressListenerProxy(engine, listener), totalBytes);
    }
    // Receives null for progress when the caller gave no listener.
    fileSystem.createArchive(files, uri, archiveName, proxy);
    return null;
  }
}
