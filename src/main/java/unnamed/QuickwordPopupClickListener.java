/*
 * Popup listener whose only effect is to hide the whirligig when any toolbox popup item is
 * clicked; the item id is ignored, and nothing happens when the editor or its whirligig is null.
 */
package unnamed;

import com.qo.android.quickcommon.actionbar.QOToolboxPopupClickListener;
import com.qo.android.quickword.Quickword;

public final class QuickwordPopupClickListener implements QOToolboxPopupClickListener
{
    private Quickword quickword;

    public QuickwordPopupClickListener(Quickword quickword)
    {
        this.quickword = quickword;
    }

    @Override
    public final void onPopupItemClicked(final int itemId)
    {
        if (quickword != null && quickword.getWhirligig() != null)
        {
            quickword.hideWhirligig();
        }
    }
}
