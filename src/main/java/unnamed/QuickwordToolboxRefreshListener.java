package unnamed;

import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickword.Quickword;

/**
 * Handles a toolbox item click and then reapplies the current page view.
 */
public final class QuickwordToolboxRefreshListener implements QOToolboxClickListener
{
    private Quickword quickword;

    public QuickwordToolboxRefreshListener(Quickword quickword)
    {
        this.quickword = quickword;
    }

    /**
     * The parameter named mode is the clicked item id. After handling, the current page view is
     * set again to reapply it.
     */
    @Override
    public final void onToolboxItemClicked(final int mode)
    {
        quickword.handleOptionsItemSelected(mode);
        Quickword.setPageView(quickword, Quickword.getPageView(quickword));
    }
}
