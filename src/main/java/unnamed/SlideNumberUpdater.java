/*
 * Renumbers every item view of the ReorderView after a move, filling each number label from a
 * format string with the view's position, then requests a layout so that the new text is measured
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.reorder.ReorderView;

final class SlideNumberUpdater implements Runnable {
    private ReorderSwapTask swapTask;

    SlideNumberUpdater(final ReorderSwapTask swapTask) {
        this.swapTask = swapTask;
    }

    @Override
    public final void run() {
        final ReorderView reorderView = this.swapTask.reorderView;
        // Labels follow list order and start at 1, so the view at index 0 shows 1 and the view at
        // index 2 shows 3.
        for (int size = reorderView.itemViews.size(), i = 0; i < size; ++i) {
            final View view = (View) reorderView.itemViews.get(i);
            ((TextView) view.findViewById(ResourceHelper.getViewId("number"))).setText(reorderView.getContext().getString(ResourceHelper.getStringId("reorder_slide_number_format"), i + 1));
        }
        this.swapTask.reorderView.requestLayout();
    }
}
