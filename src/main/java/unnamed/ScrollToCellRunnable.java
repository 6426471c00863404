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
	 * paramInt1 is the row and paramInt2 the column.
	 */
	public ScrollToCellRunnable(QSSheetGridControl control, int paramInt1,
			int paramInt2) {
		gridControl = control;
		row = paramInt1;
		column = paramInt2;
	}

	@Override
	public final void run() {
		// Only selects; no search bar handling or scroll call.
		gridControl.selectCell(row, column);
	}
}
