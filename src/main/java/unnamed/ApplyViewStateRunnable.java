/*
 * Deferred step of the update check. With a view, it passes the view, context and forceShow to
 * UpdateChecker.handleUpdateResult; without one, it only dismisses the progress display.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.qo.logger.Log;

final class ApplyViewStateRunnable implements Runnable {
	private View view;
	private Context context; 
	private boolean forceShow;
	
	ApplyViewStateRunnable(final View v, final Context context, final boolean forceShow) {
		this.view = v; 
		this.context = context;
		this.forceShow = forceShow;
	}

	@Override
	public final void run() {
		try{
			if (view != null) {
				UpdateChecker.handleUpdateResult(view, context, forceShow);
			} else {
				UpdateChecker.dismissProgress();
			}
		}catch(Exception e1) {
			// Any exception is logged and swallowed, so run never throws to the thread that runs
			// it.
			Log.error(e1);
		}
	}
	
	
}
