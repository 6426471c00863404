package unnamed;

import android.view.View;
import android.widget.ZoomControls;

import com.qo.logger.Log;

import java.util.Timer;

/**
 * A helper class for showing and hiding hidden views, composed of a navigation
 * bar and either the zoom controls or the slideshow controls. When any of the
 * views are shown, a timer is scheduled to hide them after a given duration.
 */
public class ZoomControlsHelper
{
	/** The navigation bar (page number view). */
	public View        navigationView;
	
	/** The zoom controls container. */
	public ZoomControls zoomButtons;

	/** The slideshow controls container. */
	public View        slideshowControls;
	
	/**
	 * The {@link ViewFadeTask} that will hide the currently visible elements
	 * once the timer fires. It is replaced each time the controls are shown
	 * again.
	 */
	public ViewFadeTask hideTask;
	
	/**
	 * A secondary pending {@link ViewFadeTask}; it is cancelled whenever the
	 * controls are shown again.
	 */
	public ViewFadeTask pendingHideTask;
	
	public View                  overlayView;
	
	/**
	 * Runs both hide tasks on its own background thread.
	 */
	public Timer timer;
	
	public ZoomControlsHelper()
	{
		timer = new Timer();
	}
	
	/** Displays the zoom control overlay for the default delay time. */
	public void show()
	{
		// Only one control set shows at a time, so the slideshow controls are hidden without a
		// fade.
		if (slideshowControls != null)
			slideshowControls.setVisibility(View.GONE);
		
		// Cancelling any pending hide restarts the 3-second countdown, so an older task cannot
		// hide freshly shown controls early.
		cancelHide();
		cancelSecondaryHide();
		
		if (zoomButtons != null && zoomButtons.getVisibility() != View.VISIBLE)
			animateView(zoomButtons, View.VISIBLE, 0.0f, 1.0f);
		// navigationView must be set before this call; zoomButtons may be null.
		if (navigationView.getVisibility() != View.VISIBLE)
			animateView(navigationView, View.VISIBLE, 0.0f, 1.0f);
		
		hideTask = new ViewFadeTask(this, navigationView, zoomButtons);
		timer.schedule(hideTask, 3000);
	}
	
	/**
	 * Animate <code>view</code> to the given <code>visibility</code>, fading
	 * its alpha from <code>startAlpha</code> to <code>endAlpha</code>.
	 * 
	 * @param view the view to animate
	 * @param visibility the visibility to set on the view
	 * @param startAlpha the initial alpha value
	 * @param endAlpha the final alpha value
	 */
	public void animateView(View view, int visibility, float startAlpha, float endAlpha)
	{
		// Posting runs the fade on the view's UI thread, so callers on the timer thread can use
		// this.
		view.post(new FadeRunnable(this, startAlpha,  endAlpha, view, visibility));
	}
	
	/**
	 * Disables the zoom out button when the zoom out boundary has been
	 * reached, and enables it otherwise.
	 */
	public void updateZoomOut(boolean boundaryReached)
	{
		if (zoomButtons != null)
			zoomButtons.setIsZoomOutEnabled(!boundaryReached);
	}

	/** Displays the slideshow control overlay for a default delay time. */
	public void showSlideshowControls()
	{
		if (zoomButtons != null)
			zoomButtons.setVisibility(View.GONE);
		
		cancelHide();
		cancelSecondaryHide();

		// Here slideshowControls must be non-null, unlike in show.
		if (slideshowControls.getVisibility() != View.VISIBLE)
			animateView(slideshowControls, View.VISIBLE, 0.0f, 1.0f);
		if (navigationView.getVisibility() != View.VISIBLE)
			animateView(navigationView, View.VISIBLE, 0.0f, 1.0f);
		
		hideTask = new ViewFadeTask(this, navigationView, slideshowControls);
		timer.schedule(hideTask, 3000);

		Log.verbose("TESTPOINT: slide show controlls are shown [" +
				slideshowControls.getLeft() + ":" + slideshowControls.getTop() +":" + 
				slideshowControls.getRight() + ":" + slideshowControls.getBottom() + "]");
	}
	
	/**
	 * Disables the zoom in button when the zoom in boundary has been
	 * reached, and enables it otherwise.
	 */
	public void updateZoomIn(boolean boundaryReached)
	{
		if (zoomButtons != null)
			zoomButtons.setIsZoomInEnabled(!boundaryReached);
	}
	
	/**
	 * Starts the hide delay of the slideshow controls over again, while they are shown.
	 */
	public void restart()
	{
		if (hideTask != null && slideshowControls != null)
		{
			cancelHide();
			hideTask = new ViewFadeTask(this, navigationView, slideshowControls);
			timer.schedule(hideTask, 3000);
		}
	}

	/**
	 * Stop the timer from waiting to hide the current visible elements.
	 */
	public void cancelHide()
	{
		if (hideTask != null)
		{
			hideTask.cancel();
			hideTask = null;
			// purge removes cancelled tasks from the timer queue so repeated shows do not
			// accumulate them.
			timer.purge();
		}
	}

	/** Stop the delay timer for the secondary task. */
	public void cancelSecondaryHide()
	{
		if (pendingHideTask != null)
		{
			pendingHideTask.cancel();
			pendingHideTask = null;
			timer.purge();
		}
	}
}
