package unnamed;

import com.qo.android.quicksheet.QSSheetGridControl;

/**
 * Runnable to scroll to position
 * 
 */
public final class ScrollToPositionRunnable implements Runnable {


	/**
	 * The row index to scroll to
	 */
	private int row;
	/**
	 * The column index to scroll to
	 */
	private int column;

	/**
	 * The parent {@link QSSheetGridControl}
	 */
	private QSSheetGridControl gridControl;


	/**
	 * Constructor
	 * 
	 * @param control
	 *            QSSheetGridControl object link
	 * @param rowIndex
	 *            row to scroll
	 * @param columnIndex
	 *            column to scroll
	 */
	public ScrollToPositionRunnable(QSSheetGridControl control, int rowIndex,
		int columnIndex) {
		gridControl = control;
		row = rowIndex;
		column = columnIndex;
	}

	/**
	 * Start runnable
	 */
	@Override
	public final void run() {
		SearchDialog searchDialog = gridControl.barViewHandler;
		// Search buttons are hidden and a refresh sent only while a search dialog exists.
		if (searchDialog != null) {
			searchDialog.hideButtons();
			gridControl.sendRefreshMessage();
		}
		// The cell is selected before the scroll call, so the scroll works from the new selection.
		gridControl.selectCell(row, column);
		gridControl.scrollToPreviousCell();
	}
}
