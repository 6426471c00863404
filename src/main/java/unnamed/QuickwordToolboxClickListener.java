package unnamed;

import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickword.Quickword;

/**
 * Receives toolbox item clicked event and delegates appropriate handling to
 * {@link Quickword#handleOptionsItemSelected(int)}.
 */
public final class QuickwordToolboxClickListener implements QOToolboxClickListener
{
    private Quickword quickword;

    public QuickwordToolboxClickListener(Quickword quickword)
    {
        this.quickword = quickword;
    }

    /**
     * The item id is forwarded unchanged, with no check of which toolbox it came from.
     */
    @Override
    public final void onToolboxItemClicked(final int itemId)
    {
        quickword.handleOptionsItemSelected(itemId);
    }
}
