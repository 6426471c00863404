/*
 * Scrolls the reorder view's parent vertically by scrollAmount, adds the same amount to the view's
 * scrollOffset, and repeats every 20 ms.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.reorder.ReorderView;

public final class ReorderAutoScrollTask implements Runnable {
	private ReorderView reorderView;
	public int scrollAmount;

	public ReorderAutoScrollTask(ReorderView reorderView, int scrollAmount) {
		this.reorderView = reorderView;
		this.scrollAmount = scrollAmount;
	}

	@Override
	public final void run() {
		((View) reorderView.getParent()).scrollBy(0, scrollAmount);
		reorderView.scrollOffset += scrollAmount;
		reorderView.updateDragPosition();
		if (reorderView.autoScrolling) {
			// The same task is reposted, and clearing autoScrolling ends the chain after this
			// step.
			reorderView.postDelayed(this, 20L);
		}
	}

}
