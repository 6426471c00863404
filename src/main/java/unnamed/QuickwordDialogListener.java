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
     * The start and the end of a text selection both bring the action bar up to date (its cut,
     * copy, paste and delete items follow the selection).
     */
    @Override
    public final void onSelectionStarted()
    {
        quickword.refreshActionBar();
    }

    @Override
    public final void onSelectionEnded()
    {
        quickword.refreshActionBar();
    }
}
