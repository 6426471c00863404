package unnamed;

import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickword.Quickword;

/**
 * Handles a toolbox item click and then brings the action bar up to date.
 */
public final class QuickwordToolboxRefreshListener implements QOToolboxClickListener
{
    private Quickword quickword;

    public QuickwordToolboxRefreshListener(Quickword quickword)
    {
        this.quickword = quickword;
    }

    /**
     * The parameter named mode is the clicked item id. After handling, the bar shows the items
     * for the new state.
     */
    @Override
    public final void onToolboxItemClicked(final int mode)
    {
        quickword.handleOptionsItemSelected(mode);
        quickword.refreshActionBar();
    }
}
