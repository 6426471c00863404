/*
 * Runnable posted by ProgressCounter that copies its current progress into whichever progress bar
 * the device or layout uses.
 */
package unnamed;

final class ProgressUpdater
    implements Runnable
{

    ProgressUpdater(ProgressCounter progresscounter)
    {
        owner = progresscounter;
    }

    @Override
    public final void run()
    {
        if(FeatureFlags.hasHTCProgressBar)
            owner.sheet.setLoadingProgress(owner.progress < 0x2710 ? owner.progress / 100 : 99);
        else
        if(owner.sheet.isWideLayout())
            owner.sheet.getProgressBarHolder().setProgress(owner.progress < 0x2710 ? owner.progress : 9999);
        else
            owner.sheet.setProgress(owner.progress < 0x2710 ? owner.progress : 9999);
    }

    private ProgressCounter owner;
}
