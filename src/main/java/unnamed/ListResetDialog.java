/*
 * A slide-deletion dialog that restores the slide list when dismissed, but only in wide layouts;
 * in other layouts dismissal does nothing here.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.tablet.SlideListView;

public final class ListResetDialog extends DeleteSlideDialog
{
    private Quickpoint quickpoint;

    public ListResetDialog(Quickpoint mainApp, Context context, DialogInterface.OnClickListener dialogListener, int removeSlideId)
    {
        super(context, dialogListener, removeSlideId);
        this.quickpoint = mainApp;
    }

    @Override
    public final void onDismissed()
    {
        if (quickpoint.isWideLayout())
        {
            SlideListView slideList = Quickpoint.slideListViewOf(quickpoint);
            // Every child row is re-enabled and made VISIBLE (0) before the selection is finished,
            // the pending slide is cleared and layout is requested.
            for (int i = 0; i < slideList.getChildCount(); i++)
            {
                slideList.getChildAt(i).setEnabled(true);
                slideList.getChildAt(i).setVisibility(0);
            }
            slideList.finishSelection();
            slideList.pendingSlide = null;
            slideList.requestLayout();
        }
    }
}
