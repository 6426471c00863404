package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

public final class RunTaskRunnable implements Runnable
{
    private OfficeActivity activity;

    private AsyncTask task;

    /**
     * Constructor
     * 
     * @param activity
     *            The activity
     * @param task2
     *            The Task to run
     */
    public RunTaskRunnable(OfficeActivity activity, AsyncTask task2)
    {
        this.activity = activity;
        this.task = task2;
    }

    /** {@inheritDoc} */
    @Override
    public final void run()
    {
        // Schedules the task rather than running it on the calling thread.
        task.schedule();
    }
}
