package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordDialogListener implements TextSelectionListener
{

    private Quickword quickword;

    public QuickwordDialogListener(Quickword quickword)
    {
        this.quickword = quickword;
    }

    /**
     * The start and the end of a text selection both end in the same message.
     */
    @Override
    public final void onSelectionStarted()
    {
        quickword.sendSaveFailedMessage();
    }

    @Override
    public final void onSelectionEnded()
    {
        quickword.sendSaveFailedMessage();
    }
}
