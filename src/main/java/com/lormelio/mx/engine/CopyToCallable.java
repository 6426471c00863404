/*
 * Copies the given files into a destination folder as a background request, with optional progress
 * reporting. When a listener is given, call sums the file sizes, wraps the listener so its
 * callbacks run on the engine's handler, and passes the byte-counting wrapper to
 * MxEngine.copyFiles, which does the recursive copy and the error prompts.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

class CopyToCallable implements Callable<Void> {
  private MxEngine engine;
  private ProgressListener listener;
  private MxFile[] files;
  private Uri uri;
  private FileSystem fileSystem;
  private boolean overwrite;

  CopyToCallable(MxEngine engine, ProgressListener listener,
      MxFile[] files, Uri uri, FileSystem fileSystem, boolean overwrite) {
    this.engine = engine;
    this.listener = listener;
    this.files = files;
    this.uri = uri;
    this.fileSystem = fileSystem;
    this.overwrite = overwrite;
  }

  public Void call() throws MxException {
    CopyBytesProgressListener proxy = null;
    if (listener != null) {
      // -1 when any file size is unknown.
      long totalBytes = 0;
      for (MxFile file : files) {
        if (file.getSize() == null) {
          totalBytes = -1;
          break;
        }
        // For example, sizes 10 and 20 give 30, while a null second size stops the loop with -1.
        totalBytes += file.getSize();
      }
      proxy = new CopyBytesProgressListener(
          new ProgressListenerProxy(engine, listener), totalBytes);
    }
    engine.copyFiles(files, uri, fileSystem, overwrite, proxy);
    return null;
  }
}
