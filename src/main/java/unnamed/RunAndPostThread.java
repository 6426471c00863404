/*
 * Background thread that kills background apps, runs an optional task off the UI thread, then
 * posts WindowFeatureRunnable to the window.
 */
package unnamed;

import com.qo.logger.Log;

final class RunAndPostThread extends Thread {

	final DocumentOpener owner;
    private Runnable task;


    RunAndPostThread(final DocumentOpener td1, Runnable task){
    	super("RIPThread"); //$NON-NLS-1$
    	owner = td1;
        this.task = task;
    }

    @Override
	public final void run() {
        owner.killBackgroundApps(false);
        if (task != null) {
        	task.run();
			try {
				// Posting to the decor view moves the window change onto the UI thread; with no
				// task, nothing is posted.
				owner.activity.getWindow().getDecorView().post(new WindowFeatureRunnable(this));
			} catch (Exception e) {
				Log.error("RIP view post failed: ", e); //$NON-NLS-1$
			}
        }
    }
}
