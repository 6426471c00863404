/*
 * Selects a slide view on the host, then reports its page index. The index is read from the view's
 * adapter before selectSlideView runs.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

public final class SlideViewSelectTask implements Runnable {
	private Quickpoint quickpoint;
	private SlideView slideView;
	
	public SlideViewSelectTask(Quickpoint host, SlideView view) {
		quickpoint = host;
		slideView = view;
	}

	@Override
	public final void run() {
		int i = slideView.getAdapter().getPageIndex();
		Quickpoint.selectSlideView(quickpoint, slideView);
		quickpoint.onIndexSelected(i);
	}
}
