/*
 * Carries a failure from a worker to whoever decides how to handle it. The chooser calls cancel,
 * overwrite, retry or skip; each stores the action under the lock and then opens the shared
 * ConditionVariable, so a thread blocked on it wakes and reads getAction.
 */
package com.lormelio.mx.engine;

import android.os.ConditionVariable;

public class RecoverableError
{
  /**
   * The choices offered for a failed step.
   */
  public static enum Action
  {
    CANCEL, OVERWRITE, RETRY, SKIP
  }

  private final ConditionVariable condition;
  private final Exception exception;
  private final Object lock = new Object();
  private RecoverableError.Action action;

  public RecoverableError(ConditionVariable condition, Exception exception)
  {
    this.condition = condition;
    this.exception = exception;
    // CANCEL is the answer when no choice is made.
    this.action = RecoverableError.Action.CANCEL;
  }

  private void setAction(RecoverableError.Action action)
  {
    synchronized (this.lock)
    {
      this.action = action;
      return;
    }
  }

  public void cancel()
  {
    setAction(RecoverableError.Action.CANCEL);
    this.condition.open();
  }

  public RecoverableError.Action getAction()
  {
    synchronized (this.lock)
    {
      return this.action;
    }
  }

  public Exception getException()
  {
    return this.exception;
  }

  public void overwrite()
  {
    setAction(RecoverableError.Action.OVERWRITE);
    this.condition.open();
  }

  public void retry()
  {
    setAction(RecoverableError.Action.RETRY);
    this.condition.open();
  }

  public void skip()
  {
    setAction(RecoverableError.Action.SKIP);
    this.condition.open();
  }
}
