/*
 * Runnable that smooth-scrolls the host's scroll view so that the given view comes into sight.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class ViewShowTask implements Runnable {
	private Quickpoint quickpoint;
	private View view;
	
	public ViewShowTask(Quickpoint host, View v) {
		quickpoint = host;
		view = v;
	}
	
	@Override
	public final void run() {
		Quickpoint.scrollViewOf(quickpoint).smoothScrollToShow(this.view);
	}
}
