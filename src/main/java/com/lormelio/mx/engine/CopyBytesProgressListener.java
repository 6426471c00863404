package com.lormelio.mx.engine;

/**
 * Turns the per-file progress of a copy into progress over all bytes of the batch. Each file
 * starts with init(its size); updates report the bytes done in that file. undoLastFile drops the
 * current file's bytes when it is copied again.
 */
class CopyBytesProgressListener implements ProgressListener {
  private final ProgressListener listener;
  private final long totalBytes;
  private long finishedBytes;
  private long currentBytes;
  private boolean started;

  CopyBytesProgressListener(ProgressListener listener, long totalBytes) {
    this.listener = listener;
    this.totalBytes = totalBytes;
  }

  public void init(long fileSize) {
    if (!started) {
      started = true;
      listener.init(totalBytes);
    }
    finishedBytes += currentBytes;
    currentBytes = 0;
  }

  public void update(String currentItem, long current) {
    currentBytes = current;
    listener.update(currentItem, finishedBytes + current);
  }

  public void update(String currentItem, long current, long currentEntrySize) {
    currentBytes = current;
    listener.update(currentItem, finishedBytes + current, currentEntrySize);
  }

  public void signalError(RecoverableError error) {
    listener.signalError(error);
  }

  void undoLastFile() {
    currentBytes = 0;
  }
}
