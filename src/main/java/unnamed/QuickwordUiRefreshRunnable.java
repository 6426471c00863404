package unnamed;

import com.qo.android.quickword.Quickword;

final class QuickwordUiRefreshRunnable implements Runnable
{

    private QuickwordUiCallback owner;

    QuickwordUiRefreshRunnable(QuickwordUiCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // The undo and redo items follow the undo manager's new state.
        owner.quickword.refreshActionBar();
        owner.quickword.enableToolboxItems();
    }
}
