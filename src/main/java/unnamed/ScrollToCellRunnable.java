package unnamed;

import com.qo.android.quicksheet.QSSheetGridControl;

/**
 * This system will scroll to a cell selection
 * 
 */
public final class ScrollToCellRunnable implements Runnable {
	private int row;
	private int column;
	/**
	 * The parent {@link QSSheetGridControl} object
	 */
	private QSSheetGridControl gridControl;

	/**
	 * rowIndex is the row and columnIndex the column.
	 */
	public ScrollToCellRunnable(QSSheetGridControl control, int rowIndex,
			int columnIndex) {
		gridControl = control;
		row = rowIndex;
		column = columnIndex;
	}

	@Override
	public final void run() {
		// Only selects; no search bar handling or scroll call.
		gridControl.selectCell(row, column);
	}
}
