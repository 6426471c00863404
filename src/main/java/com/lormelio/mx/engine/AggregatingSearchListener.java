package com.lormelio.mx.engine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * Collects search results from individual search tasks and passes them to the owner.
 */
class AggregatingSearchListener implements MxEngine.Request, MxResponseListener, SearchListener {
  /**
   * Only the first error is passed on. Once finished is set, later errors and the completion are
   * dropped.
   */
  public void handleError(Exception e) {
    if (!finished) {
      finished = true;
      responseListener.handleError(e);
    }
  }

  /**
   * The result is the source hash returned by SearchTaskCallable.
   */
  public void handleResponse(Object result) {
    handleResponse((Integer) result);
  }

  /**
   * Notifies the response listener if all search tasks are completed.
   * 
   * @param result of the search task that just completed, nonnull.
   */
  public void handleResponse(Integer result) {
    // Keys are source hash codes, so each searchable source needs a distinct hashCode.
    tasks.remove(result);
    // Completion is reported once, after the last task responds. With no searchable source, no
    // task starts and execute reports completion itself.
    if (!finished && tasks.size() == 0) {
      responseListener.handleResponse(null);
    }
  }

  /**
   * Runs on task threads; posting moves each result to the handler thread.
   */
  public void handleSearchResult(final MxFile file) {
    engine.handler.post(new Runnable() {
      public void run() {
        searchListener.handleSearchResult(file);
      }
    });
  }

  /**
   * Reports cancellation and cancels all asynchronous tasks.
   */
  public void cancel() {
    // The error goes first so finished is set. The tasks' own cancellation errors are then
    // ignored.
    handleError(new CancellationException());
    for (MxEngineAsyncTask task : tasks.values()) {
      task.cancel();
    }
  }

  public boolean cancelled() {
    for (MxEngineAsyncTask task : tasks.values()) {
      if (task.cancelled()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Waits on each task in turn. Each wait delivers that task's outcome here.
   */
  public void waitForResult() throws InterruptedException {
    for (MxEngineAsyncTask task : new ArrayList<MxEngineAsyncTask>(tasks.values())) {
      task.waitForResult();
    }
  }

  /**
   * All tasks are registered before any starts. An early finisher therefore cannot empty the map
   * and report completion too soon.
   */
  public void execute(String query) {
    for (FileSystem fs : engine.sources) {
      EnumSet<FileSystem.Capability> capabilities = fs.getCapabilities(fs.getRoot());
      if (capabilities.contains(FileSystem.Capability.SEARCH)) {
        int hash = fs.hashCode();
        Callable callable = new SearchTaskCallable(this, fs, query, hash);
        MxEngineAsyncTask task = new MxEngineAsyncTask(this, callable);
        tasks.put(hash, task);
      }
    }
    for (MxEngineAsyncTask task : tasks.values()) {
      task.execute();
    }
    if (!finished && tasks.isEmpty()) {
      responseListener.handleResponse(null);
    }
  }

  public AggregatingSearchListener(MxEngine engine, MxResponseListener responseListener,
      SearchListener searchListener) {
    this.engine = engine;
    this.responseListener = responseListener;
    this.searchListener = searchListener;
    finished = false;
    tasks = new HashMap<Integer, MxEngineAsyncTask>();
  }

  final SearchListener searchListener;
  private final MxResponseListener responseListener;
  private MxEngine engine;
  private HashMap<Integer, MxEngineAsyncTask> tasks;

  boolean finished;
}
