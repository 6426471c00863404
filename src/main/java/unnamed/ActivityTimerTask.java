package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

import java.util.TimerTask;

/**
 * Timer task that calls back into the activity.
 */
public final class ActivityTimerTask extends TimerTask
{

    private OfficeActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     *            current activity/UI handler
     */
    public ActivityTimerTask(OfficeActivity activity)
    {
        super();
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void run()
    {
        // Runs on the Timer's thread and goes through the static OfficeActivity.finishActivity.
        OfficeActivity.finishActivity(activity);
    }
}
