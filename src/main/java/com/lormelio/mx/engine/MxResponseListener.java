package com.lormelio.mx.engine;

/**
 * Receives the outcome of an engine request on the UI thread: the result, or the exception the
 * request ended with (a CancellationException when it was cancelled).
 */
public interface MxResponseListener<T> {
  public void handleResponse(T response);

  public void handleError(Exception e);
}
