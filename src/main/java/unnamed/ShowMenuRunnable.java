package unnamed;

import android.os.Message;

import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.android.quicksheet.Quicksheet;

/**
 * Runnable that sends a message to the activity handler
 * 
 */
public final class ShowMenuRunnable implements Runnable {

	/**
	 * QSSheetGridControl object link
	 */
	private QSSheetGridControl gridControl;


	/**
	 * Constructor
	 * 
	 * @param control QSSheetGridControl object link
	 */
	public ShowMenuRunnable(QSSheetGridControl control) {
		gridControl = control;
	}

	/**
	 * Run runnable
	 */
	@Override
	public final void run() {
		// Does nothing without a search dialog; otherwise message 19 goes to the activity handler,
		// then a grid refresh.
		if (gridControl.barViewHandler != null) {
			Message message = new Message();
			message.what = 19;
			Quicksheet.getMessageHandler(gridControl.quicksheetActivity).sendMessage(message);
			gridControl.sendRefreshMessage();
		}
	}
}
