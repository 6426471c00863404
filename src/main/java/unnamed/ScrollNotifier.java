/*
 * Runnable that forwards a scroll event to the view's scroll-state listener, if one is set when it
 * runs.
 */
package unnamed;

import com.qo.android.quickpoint.BiScrollView;

public final class ScrollNotifier implements Runnable {

	private BiScrollView view;

	public ScrollNotifier(BiScrollView a) {
		view = a;
	}

	@Override
	public void run() {
		if (view.scrollStateListener != null) {
			view.scrollStateListener.onScrolled();
		}
	}
 
}
