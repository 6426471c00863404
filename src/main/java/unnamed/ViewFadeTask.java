/*
 * Timer task that posts a ViewFadeRunnable to the owner's navigation view, so the fade runs on its
 * UI thread, not the timer's.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

public final class ViewFadeTask extends TimerTask {

	final ZoomControlsHelper owner;
	public ArrayList views;

	public ViewFadeTask(final ZoomControlsHelper wg1, View... views) {
		owner = wg1;
		this.views = new ArrayList(Arrays.asList(views));
	}

	public final void run() {
		owner.navigationView.post(new ViewFadeRunnable(this));
	}
}
