/*
 * Moves a slide for a ReorderView by mapping the dragged and drop positions through visibleIndices
 * to document indices, then tells any listener and posts a SlideNumberUpdater.
 */
package unnamed;

import com.qo.android.quickpoint.reorder.ReorderView;

public final class ReorderSwapTask implements Runnable {
    final ReorderView reorderView;

    public ReorderSwapTask(ReorderView reorderView) {
        this.reorderView = reorderView;
    }

    @Override
    public final void run() {
        // Both positions are view positions, so they are translated to document indices before the
        // move.
        final int i = this.reorderView.document.visibleIndices[this.reorderView.draggedPosition];
        final int target = this.reorderView.document.visibleIndices[this.reorderView.dropPosition];
        this.reorderView.document.moveSlide(i, target);
        if (this.reorderView.listener != null) {
            this.reorderView.listener.onSlidesMoved();
        }
        this.reorderView.post(new SlideNumberUpdater(this));
    }
}
