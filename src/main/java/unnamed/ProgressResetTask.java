/*
 * Restarts a ProgressTracker: progress goes to 0 and the per-tick increment becomes 10000/count
 * below 1000 ticks (200 gives 50, summing to 10000), else 3500/count (2000 gives 1.75, summing to
 * 3500).
 */
package unnamed;

final class ProgressResetTask implements Runnable
{
    private ProgressTracker tracker;
    private int count;

    ProgressResetTask(ProgressTracker tracker, int count)
    {
        this.tracker = tracker;
        this.count = count;
    }

    @Override
    public final void run()
    {
        tracker.progress = 0.0f;
        tracker.increment = count < 1000 ? 10000.0f / count : 3500.0f / count;
    }
}
