package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordDialogListener implements SelectionListener2
{

    private Quickword quickword;

    public QuickwordDialogListener(Quickword quickword)
    {
        this.quickword = quickword;
    }

    /**
     * Cancel and discard both end in the same save-failed message.
     */
    @Override
    public final void onCancel()
    {
        quickword.sendSaveFailedMessage();
    }

    @Override
    public final void onDiscard()
    {
        quickword.sendSaveFailedMessage();
    }
}
