/*
 * Runnable that turns off the indeterminate progress indicator in the DocumentOpener activity's
 * window, so it must run on the UI thread.
 */
package unnamed;

import android.view.Window;

final class WindowFeatureRunnable implements Runnable {

    private RunAndPostThread owner;

	WindowFeatureRunnable(final RunAndPostThread te1){
    	owner = te1;
    }

    public final void run() {
    	owner.owner.activity.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_OFF);
    }
}
