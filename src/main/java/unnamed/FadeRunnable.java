/*
 * Runnable that plays a 500 ms alpha animation on a view between two given opacities and sets the
 * given visibility.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class FadeRunnable implements Runnable {

	private ZoomControlsHelper owner;
	private float fromAlpha;
	private float toAlpha;
	private View view;
	private int visibility;

	FadeRunnable(final ZoomControlsHelper wg1, float fromAlpha,
			float toAlpha, View view, int visibility) {
		owner = wg1;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		this.view = view;
		this.visibility = visibility;
	}

	public final void run() {
		AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(500);
		view.startAnimation(anim);
		// The visibility is applied right after the animation starts, without waiting for it to
		// end.
		view.setVisibility(visibility);
	}
}
