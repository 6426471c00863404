package unnamed;

import com.qo.logger.Log;

/**
 * Wraps a task for the executor: it logs any Exception with the stack captured by schedule and
 * always lowers the manager's pending count.
 */
final class TaskRunnable implements Runnable
{
	private TaskManager manager;
	private AsyncTask task;

	public TaskRunnable(TaskManager manager, AsyncTask task)
	{
		this.manager = manager;
		this.task = task;
	}

	public final void run()
	{
		try
		{
			task.execute();
		}
		catch(Exception e)
		{
			Log.error(e);
			Log.error("\ntask was added to ThreadManager\n" + task.formatStackTrace());
		}
		finally
		{
			manager.decrementPending();
		}
	}
}
