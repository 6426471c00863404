/*
 * Runnable that has the task's owner animate every non-null view in the task's list to GONE.
 */
package unnamed;

import android.view.View;

final class ViewFadeRunnable implements Runnable {

	private ViewFadeTask task;

	ViewFadeRunnable(final ViewFadeTask th1) {
		task = th1;
	}

	public final void run() {
		for (Object vobject : task.views) {
			View view = (View) vobject;
			if (view != null)
				task.owner.animateView(view, View.GONE, 1, 0);
		}
	}
}
