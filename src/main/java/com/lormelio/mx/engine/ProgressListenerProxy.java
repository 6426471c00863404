/*
 * Each method posts a Runnable that calls the wrapped listener with the same arguments and then
 * returns, so the worker never waits for the listener to run.
 */
package com.lormelio.mx.engine;

/**
 * Forwards progress callbacks to the wrapped listener on the engine's handler.
 */
class ProgressListenerProxy implements ProgressListener {
  public void init(final long totalItems) {
    engine.handler.post(new Runnable() {
      public void run() {
        listener.init(totalItems);
      }
    });
    // Thread.yield only hints that the worker may give up its time slice so the posted callback
    // can run sooner; it does not wait for it.
    Thread.yield();
  }

  public void update(final String currentItem, final long current, final long currentEntrySize) {
    engine.handler.post(new Runnable() {
      public void run() {
        listener.update(currentItem, current, currentEntrySize);
      }
    });
    Thread.yield();
  }

  public void update(final String currentItem, final long current) {
    engine.handler.post(new Runnable() {
      public void run() {
        listener.update(currentItem, current);
      }
    });
    Thread.yield();
  }

  /**
   * Returns before the listener sees the error; askRecoveryAction does the waiting.
   */
  public void signalError(final RecoverableError error) {
    engine.handler.post(new Runnable() {
      public void run() {
        listener.signalError(error);
      }
    });
    Thread.yield();
  }

  public ProgressListenerProxy(MxEngine engine, ProgressListener listener) {
    this.engine = engine;
    this.listener = listener;
  }

  final ProgressListener listener;
  private MxEngine engine;
}
