package unnamed;

import com.qo.android.quicksheet.QSSheetGridControl;

/**
 * The runnable for view invalidation
 * 
 */
public final class InvalidateRunnable implements Runnable {

	/**
	 * QSSheetGridControl object link
	 */
	private QSSheetGridControl gridControl;


	/**
	 * Constructor
	 * 
	 * @param control
	 *            QSSheetGridControl object link
	 */
	public InvalidateRunnable(QSSheetGridControl control) {
		gridControl = control;
	}

	@Override
	public final void run() {
		// Only marks the grid view for redraw; no model state is refreshed.
		gridControl.sheetGridView.invalidate();
	}

}
