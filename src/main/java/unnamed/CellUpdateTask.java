package unnamed;

/**
 * The Class CellUpdateTask.
 */
final class CellUpdateTask implements Runnable {

	private SheetActionFactory controller;
	private int sheetIndex;
	private SheetData sheet;
	private CellRange range;

	/**
	 * Defines a new instance with the apropriate references.
	 *
	 * @param editor the owning factory
	 * @param sheetIndex the index of the sheet
	 * @param sheet the sheet at that index
	 * @param range the range to show
	 */
	CellUpdateTask(SheetActionFactory editor, int sheetIndex, SheetData sheet, CellRange range) {
		this.controller = editor;
		this.sheetIndex = sheetIndex;
		this.sheet = sheet;
		this.range = range;
	}

	/**
	 * Switches to the sheet, or selects the range when the sheet is already active.
	 */
	@Override
	public final void run() {
		// For another sheet, the range's first cell is stored as that sheet's position before
		// switching to it. On the active sheet, the cell is selected and the range becomes the
		// selection.
		if (controller.model.getActiveSheetIndex() != sheetIndex) {
			sheet.setActiveCellRow(range.firstRow);
			sheet.setActiveCellColumn((short) range.firstCol);
			controller.sheetGrid.quicksheetActivity.switchSheet(sheetIndex);
		} else {
			controller.sheetGrid.selectCell(range.firstRow, range.firstCol);
			controller.sheetGrid.scrollToPreviousCell();
			controller.model.setSelection(range);
		}
	}
}
