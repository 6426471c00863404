package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.logger.Log;

/**
 * Calendar dialog result listener
 * 
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

	/**
	 * QSSheetGridControl object link
	 */
	private QSSheetGridControl gridControl;


	/**
	 * Constructor
	 * 
	 * @param control QSSheetGridControl object
	 */
	public DateSetListener(QSSheetGridControl control) {
		gridControl = control;
	}


	/**
	 * Listener callback
	 * 
	 * @param datePicker
	 *            DatePicker
	 * @param year
	 *            int
	 * @param month
	 *            int
	 * @param dayOfMonth
	 *            int
	 */
	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month,
		int dayOfMonth) {
		// DatePicker months are zero-based, hence the +1: month 11, day 31 becomes "12/31/"
		// followed by the year.
		String dateString = (month + 1) + "/" + dayOfMonth + "/" + year;
		try {
			// The cell is written first, then the edit bar; any failure is logged and the picked
			// date is dropped.
			gridControl.cellGridControl.setCellText(
				gridControl.sheetModel.getSelectionRow(),
				gridControl.sheetModel.getSelectionCol(), dateString);
			gridControl.quicksheetActivity.getBarControl().setText((CharSequence) dateString);
		}
		catch (Exception ex) {
			Log.e("DateDialog", ex.toString());
		}
	}
}
