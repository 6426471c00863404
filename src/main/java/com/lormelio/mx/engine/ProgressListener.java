/*
 * Receives progress from long operations: a total via init, per-item updates, and recoverable
 * errors.
 */
package com.lormelio.mx.engine;

public abstract interface ProgressListener
{
  public abstract void init(long maxValue);

  public abstract void signalError(RecoverableError error);

  public abstract void update(String currentItem, long current);

  public abstract void update(String currentItem, long current, long currentEntrySize);
}
