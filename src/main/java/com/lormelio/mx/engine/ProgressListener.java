package com.lormelio.mx.engine;

public abstract interface ProgressListener
{
  public abstract void init(long paramLong);

  /**
   * The listener receives a RecoverableError whose choice methods release the operation waiting on
   * its condition.
   */
  public abstract void signalError(RecoverableError paramRecoverableError);

  public abstract void update(String paramString, long paramLong);

  public abstract void update(String paramString, long paramLong1, long paramLong2);
}
