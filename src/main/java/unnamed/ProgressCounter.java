/*
 * Load progress listener that counts ticks on a 0 to 10000 scale and posts a ProgressUpdater to
 * the UI thread after each one; the updater reads the shared progress field when it runs.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class ProgressCounter
    implements LoadProgressListener
{

    public ProgressCounter()
    {
    }

    public ProgressCounter(Quicksheet quicksheet)
    {
        sheet = quicksheet;
        progress = 0;
        step = 1;
    }

    @Override
    public final boolean tick()
    {
        progress += step;
        Quicksheet.getGridControl(sheet).runOnUi(new ProgressUpdater(this));
        return false;
    }

    @Override
    public final void setTotal(int i)
    {
        progress = 0;
        if(i == 0)
            i = 1;
        // A total of 3 gives step 3333, so three ticks reach 9999; a total of 10000 or more keeps
        // the previous step.
        if(i < 0x2710)
            step = 0x2710 / i;
    }

    Quicksheet sheet;
    int progress;
    private int step;
}
