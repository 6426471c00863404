package com.lormelio.mx.engine;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import unnamed.BackgroundTask;

/**
 * Async task that runs a request's callable and passes its result, error or cancellation to the
 * response listener.
 */
class MxEngineAsyncTask extends BackgroundTask<Void, Void, MxEngine.AsyncResult>
    implements MxEngine.Request {
  /**
   * The flag is set before cancelling, so onPostExecute reports cancellation instead of a late
   * result.
   */
  public void cancel() {
    cancelledFlag = true;
    super.cancel(true);
  }

  public boolean cancelled() {
    return cancelledFlag;
  }

  // Runs the request at the lowest thread priority.
  @Override
  protected MxEngine.AsyncResult doInBackground(Void... ignore) {
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    MxEngine.AsyncResult result = new MxEngine.AsyncResult();
    try {
      // Every exception, checked or not, is stored as the result. doInBackground never throws.
      result.result = callable.call();
    } catch (Exception e) {
      result.exception = e;
    }
    return result;
  }

  @Override
  public void onCancelled() {
    // The listener is taken and cleared before the first delivery. It hears one outcome even if
    // several delivery paths run.
    MxResponseListener listener = takeListener();
    if (listener != null) {
      listener.handleError(new CancellationException());
    }
  }

  private synchronized MxResponseListener takeListener() {
    MxResponseListener listener = responseListener;
    responseListener = null;
    return listener;
  }

  @Override
  protected void onPostExecute(MxEngine.AsyncResult result) {
    if (cancelled()) {
      onCancelled();
    } else {
      MxResponseListener listener = takeListener();
      if (listener != null) {
        if (result.exception != null) {
          listener.handleError(result.exception);
        } else {
          listener.handleResponse(result.result);
        }
      }
    }
  }

  public MxEngineAsyncTask(MxResponseListener responseListener, Callable callable) {
    this.responseListener = responseListener;
    this.callable = callable;
    cancelledFlag = false;
  }

  /**
   * Blocks the calling thread and delivers the outcome directly on it.
   */
  public void waitForResult() throws InterruptedException {
    try {
      onPostExecute(get());
    } catch (CancellationException e) {
      onCancelled();
    } catch (ExecutionException e) {
      // Not expected, because doInBackground catches every exception.
      assert false;
    }
  }

  private final Callable callable;
  private MxResponseListener responseListener;
  private boolean cancelledFlag;

}
