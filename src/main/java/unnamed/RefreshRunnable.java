/*
 * Calls the grid control's refreshView when run, so a refresh can be queued as a Runnable instead
 * of called directly.
 */
package unnamed;

import com.qo.android.quicksheet.QSSheetGridControl;

/**
 * Refresh runnable
 * 
 */
public final class RefreshRunnable implements Runnable {

	private QSSheetGridControl gridControl;


	public RefreshRunnable(QSSheetGridControl control) {
		gridControl = control;
	}

	@Override
	public final void run() {
		gridControl.refreshView();
	}
}
