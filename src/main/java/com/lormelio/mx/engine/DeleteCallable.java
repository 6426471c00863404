/*
 * Deletes a list of files one at a time on a background thread and returns those actually removed.
 * Progress is counted in files, and each communication failure becomes a prompt through the
 * progress proxy.
 */
package com.lormelio.mx.engine;

import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

class DeleteCallable implements Callable {
  private MxEngine engine;
  private FileSystem fileSystem;
  private ProgressListenerProxy progressProxy;
  private MxFile[] files;

  DeleteCallable(MxEngine engine, ProgressListenerProxy progressProxy, MxFile[] files,
      FileSystem fileSystem) {
    this.engine = engine;
    this.progressProxy = progressProxy;
    this.files = files;
    this.fileSystem = fileSystem;
  }

  public MxFile[] call() throws MxException {
    ArrayList<MxFile> filesDeleted = new ArrayList<MxFile>();

    if (null != progressProxy) {
      // The proxy is null when the caller gave no progress listener.
      progressProxy.init(files.length);
    }

    for (int fileNumber = 0; fileNumber < files.length; fileNumber++) {
      MxFile fileToDelete = files[fileNumber];
      boolean tryAgain = true;

      while (tryAgain) {
        // Checked before every attempt, retries included, so cancelling the task stops the loop
        // between files.
        if (Thread.currentThread().isInterrupted()) {
          throw new CancellationException();
        }

        try {
          if (progressProxy != null) {
            // Progress is reported before and after each delete: with three files, the second
            // reports 1 and then 2.
            progressProxy.update(fileToDelete.getName(), fileNumber);
          }
          fileSystem.delete(fileToDelete);
          filesDeleted.add(fileToDelete);
          if (progressProxy != null) {
            progressProxy.update(fileToDelete.getName(), fileNumber + 1);
          }
          tryAgain = false;
        } catch (MxCommException e) {
          assert tryAgain;
          // With no proxy this rethrows the error and ends the request. SKIP leaves the file out
          // of the returned array; RETRY loops to try it again.
          RecoverableError.Action action = MxEngine.askRecoveryAction(e, progressProxy);
          switch (action) {
          case CANCEL:
            throw new CancellationException();
          case OVERWRITE:
            throw new IllegalStateException("Delete does not support OVERWRITE action.");
          case SKIP:
            tryAgain = false;
            break;
          case RETRY:
            break;
          }
        }
      }
    }

    return filesDeleted.toArray(new MxFile[filesDeleted.size()]);
  }
}
