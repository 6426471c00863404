/*
 * Writes a time picked in a time dialog into the grid's selected cell and into the bar control's
 * text. When the cell already shows a first word without a colon followed by a space, that word is
 * kept ahead of the new time. Nothing happens while the grid has no sheetModel.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.logger.Log;

/**
 * Time dialog result listener
 * 
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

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
	public TimeSetListener(QSSheetGridControl control) {
		gridControl = control;
	}


	@Override
	public final void onTimeSet(TimePicker timePicker, int hourOfDay,
		int minute) {
		if (gridControl.sheetModel != null) {
			// Stays empty if the lookup throws or finds no cell view; then only the time is
			// written.
			String existingString = "";
			try {
				CellRenderer cell = gridControl.sheetModel.getCellViewAt(
					gridControl.sheetModel.getSelectionRow(),
					gridControl.sheetModel.getSelectionCol());
				if (cell != null) {
					existingString = cell.getDisplayText();
				}
			}
			catch (Throwable e) {}
			StringBuilder timeString = new StringBuilder();

			// Keep a leading date part of the current cell text
			if (existingString.contains(" ")) {
				String dateString = existingString.substring(0,
						existingString.indexOf(' ') + 1);
				// Example: the text "D 9:30" keeps "D ", so picking 14:05 gives "D 14:5". A first
				// word containing ':' is treated as a time and dropped.
				if (!dateString.contains(":")) {
					timeString.append(dateString);
				}
			}

			// Hour and minute are not zero-padded: 14:05 is written as "14:5".
			timeString.append(hourOfDay).append(':').append(minute);

			String s = timeString.toString();
			try {
				gridControl.cellGridControl.setCellText(
					gridControl.sheetModel.getSelectionRow(),
					gridControl.sheetModel.getSelectionCol(), s);
				gridControl.quicksheetActivity.getBarControl().setText((CharSequence) s);
			}
			catch (Exception ex) {
				Log.e("DateDialog", ex.toString());
			}
		}
	}
}
