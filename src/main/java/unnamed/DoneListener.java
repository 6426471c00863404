/*
 * Handles the static action bar's done event by refreshing the Quickpoint edit state first and
 * only then clearing the shape selection.
 */
package unnamed;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickpoint.Quickpoint;

public final class DoneListener implements QOStaticActionBar.OnDoneListener
{
    private Quickpoint quickpoint;

    public DoneListener(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void onDone()
    {
        quickpoint.refreshEdit();
        quickpoint.clearShapeSelection();
    }
}
