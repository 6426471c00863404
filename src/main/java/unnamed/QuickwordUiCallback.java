/*
 * Undo listener: every undo manager state change posts a QuickwordUiRefreshRunnable to the UI
 * thread, which refreshes the action bar and toolbox items.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordUiCallback implements UndoListener
{

    final Quickword quickword;

    public QuickwordUiCallback(Quickword quickword)
    {
        this.quickword = quickword;
    }

    @Override
    public final void onStateChanged(final WordUndoManager manager)
    {
        quickword.runOnUiThread(new QuickwordUiRefreshRunnable(this));
    }
}
