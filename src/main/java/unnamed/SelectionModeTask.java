package unnamed;

import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.TimerTask;

/**
 * {@link TimerTask} that reapplies the selection mode of the sheet, using
 * mode 2 when none is set
 * 
 */

public final class SelectionModeTask extends TimerTask {

	/**
	 * The parent {@link QSSheetGridControl} this is associated with
	 */
	private QSSheetGridControl gridControl;


	/**
	 * Constructor
	 * 
	 * @param control
	 *            QSSheetGridControl object
	 */
	public SelectionModeTask(QSSheetGridControl control) {
		gridControl = control;
	}


	/**
	 * Reapply the selection mode
	 */
	@Override
	public final void run() {
		// Runs on the timer's thread. Mode 0 becomes 2; any other mode is written back unchanged.
		int mode = gridControl.getSheetModel().getSelectionMode();
		if (mode == 0) {
			mode = 2;
		}
		gridControl.getSheetModel().setSelectionMode(mode);
	}

}
