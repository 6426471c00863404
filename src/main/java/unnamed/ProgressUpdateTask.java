/*
 * Adds one increment to the shared progress on the UI thread and shows it. With the HTC flag, the
 * 0 to 10000 value becomes a percent: 5000 shows 50, and anything at or above 10000 shows 100.
 * Otherwise, the raw value goes to the wide-layout progress bar holder or to the Quickpoint's own
 * progress, and nothing is shown once it reaches 10000.
 */
package unnamed;

final class ProgressUpdateTask implements Runnable
{
    private ProgressTracker tracker;

    ProgressUpdateTask(ProgressTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public final void run()
    {
        tracker.progress = tracker.progress + tracker.increment;
        if (FeatureFlags.hasHTCProgressBar)
        {
            tracker.quickpoint.setLoadingProgress((int) (tracker.progress >= 10000.0f ? 100.0f : tracker.progress / 100.0f));
        }
        else if (tracker.progress < 10000.0f)
        {
            if (tracker.quickpoint.isWideLayout())
            {
                tracker.quickpoint.getProgressBarHolder().setProgress((int) tracker.progress);
            }
            else
            {
                tracker.quickpoint.setProgress((int) tracker.progress);
            }
        }
    }
}
