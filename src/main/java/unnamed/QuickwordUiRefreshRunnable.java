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
        // Reapplies the current undo state through its own setter.
        Quickword.setUndoState(owner.quickword, Quickword.getUndoState(owner.quickword));
    }
}
