/*
 * Forms the base for commands that change one range of a sheet. The constructor widens the range
 * by selection mode: modes 0 and 2 keep the given range, 3 spans every column of the selected
 * rows, and 4 spans every row of the selected columns. fillRows and fillColumns then make sure
 * cell views exist for cells whose row or column carries a non-default style.
 */
package unnamed;

import java.util.Iterator;

/**
 * The Class RangeAction.
 * <p>
 * Base class for commands that act on a cell range of one sheet.
 */
public abstract class RangeAction implements SheetCommand {
	/** The owning factory */
	protected SheetActionFactory controller;
	/** The cell range to be modified */
	protected CellRange range;
	protected int sheetIndex; // The index of the current sheet

	protected RangeAction(SheetActionFactory controller2, CellRange range2, int sheetIndex2) {
		controller = controller2;
		// The mode is read once at construction, so a later change of selection mode does not
		// alter this command's range.
		switch (controller2.getModel().getSelectionMode()) {
		case 2:
		case 0:
			range = new CellRange(range2);
			break;
		case 3:
			// the selected rows across all columns
			range = new CellRange(range2.firstRow, 0, range2.lastRow, 16384, range2.sheetIndex);
			break;
		case 4:
			// the selected columns across all rows
			range = new CellRange(0, range2.firstCol, 1048576, range2.lastCol, range2.sheetIndex);
		}

		sheetIndex = sheetIndex2;
	}

	/**
	 * Does nothing when the sheet does not exist. Otherwise, for each row whose style differs from
	 * the sheet default, it creates cell views across the range's columns.
	 */
	protected final void fillRows() {
		SheetData sheet = controller.getModel().getWorkbook().getSheetAt(sheetIndex);

		int firstCol = range.firstCol;
		int lastCol = range.lastCol;

		if (sheet != null) {
			for (Iterator rowi = sheet.sheetIterator(); rowi.hasNext();) {
				Row currentRow = (Row) rowi.next();
				if ((currentRow != null) && (currentRow.getStyle() != null) && (currentRow.getStyle().getStyleIndex() != sheet.getDefaultCellStyleIndex())) {
					for (int column = firstCol; column <= lastCol; column++) {
						CellCoordinate currentCoordinate = new CellCoordinate(currentRow.getRowNumber(), column, sheetIndex);
						// The true argument asks the model to create the view when it is missing.
						controller.getModel().getCellViewOrCreateAt(currentCoordinate, true, sheetIndex);
						if (controller.getCellGrid().isCellValid(currentCoordinate) && (!range.isSingleCell())) {
							controller.getSheetGrid().isCellInSelection(currentCoordinate, range);
						}
					}
				}
			}
		}
	}

	protected final void fillColumns() {
		final SheetData sheet = controller.getModel().getWorkbook().getSheetAt(sheetIndex);

		final int firstCol = 0;
		// The bound is exclusive, so adding 1 includes the last used column.
		final int lastCol = sheet.getLastColumnIndex() + 1;

		final int firstRow = range.firstRow;
		final int lastRow = range.lastRow;

		for (int column = firstCol; column < lastCol; column++) {
			for (int row = firstRow; row <= lastRow; row++) {
				CellCoordinate currentCoordinate = new CellCoordinate(row, column, sheetIndex);
				// Only columns that have a format and a non-default style get cell views, row by
				// row across the range.
				if (sheet.getColumnFormat(column) != null && (sheet.getColumnStyleIndex(column) != sheet.getDefaultCellStyleIndex())) {
					controller.getModel().getCellViewOrCreateAt(currentCoordinate, true, sheetIndex);
					if (controller.getCellGrid().isCellValid(currentCoordinate) && (!range.isSingleCell())) {
						controller.getSheetGrid().isCellInSelection(currentCoordinate, range);
					}
				}
			}
		}
	}
}
