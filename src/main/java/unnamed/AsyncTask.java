/*
 * Unit of background work: schedule records the caller's stack and queues the task on the shared
 * TaskManager, whose worker later calls execute.
 */
package unnamed;

public abstract class AsyncTask
{
	private StackTraceElement[] stackTrace;
	private final String label;

	public AsyncTask()
	{
		label = "";
	}

	public AsyncTask(String label)
	{
		this.label = label;
	}

	public abstract void execute();

	/**
	 * Call only after schedule, which sets the stack trace.
	 */
	public final String formatStackTrace()
	{
		String string = "";
		for(int i = 0; i < stackTrace.length; i++)
		{
			string += "    at " + stackTrace[i] + "\n";
		}
		return string;
	}

	public final void schedule()
	{
		stackTrace = Thread.currentThread().getStackTrace();
		TaskManager.getInstance().submit(this);

	}
}
