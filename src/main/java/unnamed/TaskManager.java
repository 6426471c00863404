/*
 * Singleton that runs submitted AsyncTasks one at a time, in submission order, on a single worker
 * thread, and counts how many are still queued or running.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskManager
{
	private static TaskManager m_instance = new TaskManager();
	private volatile int pendingCount = 0;
	private Executor executor;

	private TaskManager()
	{
		executor = Executors.newSingleThreadExecutor();
	}

	public static TaskManager getInstance()
	{
		return m_instance;
	}

	private synchronized void incrementPending()
	{
		pendingCount++;
	}

	synchronized void decrementPending()
	{
		pendingCount--;
	}

	public final void submit(AsyncTask task)
	{
		// Counted before queuing, so hasPending is already true when submit returns.
		incrementPending();
		TaskRunnable taskRunnable = new TaskRunnable(this, task);
		executor.execute(taskRunnable);
	}

	public final boolean hasPending()
	{
		return pendingCount > 0;
	}
}
