package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Sets the cells in this range to the given style name.
 */
public final class StyleNameCommand extends RangeAction
{
	/**
	 * Maps each row number to its style name before redo. StyleNameApplyTask fills it, and
	 * restoreCellStyles falls back to it.
	 */
	HashMap rowStyles;
	/**
	 * Maps each written cell's coordinate to its previous style name.
	 */
	HashMap cellStyles;
	
	String styleName;
	
	public StyleNameCommand(SheetActionFactory factory, String style)
	{
		// Unlike the color and font commands, the sheet index comes from the workbook's
		// getCurrentSheetIndex rather than the model's getActiveSheetIndex.
		super(factory, factory.getModel().getSelection(), factory.getModel().getWorkbook().getCurrentSheetIndex());
		this.styleName = style;
	}

	/**
	 * Write the new style name to every editable cell in the range,
	 * remembering each cell's previous style name.
	 */
	static void applyCellStyles(StyleNameCommand command)
	{
		// Replaced on every call, so undo only sees the originals from the latest redo.
		command.cellStyles = new HashMap();
		SheetData sheet = command.controller.getModel().getWorkbook().getSheetAt(command.sheetIndex);
		
		// Cells are kept when getColumnIndex lies in firstCol..lastCol inclusive.
		int fromColumn = command.range.firstCol;
		int toColumn = command.range.lastCol;
		
		if (sheet != null) {
			for (Iterator rowiter = sheet.sheetIterator(); rowiter.hasNext(); ) {
				Row r = (Row) rowiter.next();
	
				if (r != null) {
					for (Iterator celliter = r.cellIterator(); celliter.hasNext(); ) {
						Cell c = (Cell) celliter.next();

						if ((c.getColumnIndex() < fromColumn) || (c.getColumnIndex() > toColumn)) {
							continue;
						}
						
						CellCoordinate coord = new CellCoordinate(r.getRowNumber(),
								c.getColumnIndex(), command.sheetIndex);
		
						CellRenderer rend = command.controller.getModel().getCellViewOrCreateAt(coord, true, command.sheetIndex);

						// Read-only cells are skipped only in a multi-cell range when isCovered is
						// false, so a single-cell range writes even a read-only cell. Cells
						// without a renderer are always skipped.
						if (((command.controller.getCellGrid().isCellValid(coord)) && (!command.range.isSingleCell())
								&& (!command.controller
										.getSheetGrid().isCovered(coord, command.range)))
								|| (rend == null)) {
							continue;
						}

						//remember the original style
						if (rend.resolveStyle() != null) {
							CellFormatStyle style = rend.resolveStyle();
							if (style != null) {
								command.cellStyles.put(coord, style.getDataFormatString());
							} else {
								// A cell with no resolved style is recorded as "General" so undo
								// always has a name to write back.
								command.cellStyles.put(coord, "General");
							}
						} else {
							command.cellStyles.put(coord, "General");
						}
						
						//write the new style name
						rend.setStyleValue(command.styleName);
						command.controller.getCellGrid().invalidateCell(coord);
					}
				}
			}
		}

		// scheduleUpdate runs once, after every cell in the range has been written.
		command.controller.scheduleUpdate(command.range, command.sheetIndex);
	}

	/**
	 * Write the remembered style names back to the editable cells in the range.
	 */
	static void restoreCellStyles(StyleNameCommand command)
	{
		// Undo writes cells before rows, mirroring redo, which records rows first.
		SheetData sheet = command.controller.getModel().getWorkbook().getSheetAt(command.sheetIndex);
		
		int fromColumn = command.range.firstCol;
		int toColumn = command.range.lastCol;

		if (sheet != null) {
			for (Iterator rowiter = sheet.sheetIterator(); rowiter.hasNext(); ) {
				Row r = (Row) rowiter.next();

				if (r != null) {
					for (Iterator celliter = r.cellIterator(); celliter.hasNext(); ) {
						Cell c = (Cell) celliter.next();
						
						CellCoordinate coord = new CellCoordinate(r.getRowNumber(), c.getColumnIndex(), command.sheetIndex);

						if ((c.getColumnIndex() < fromColumn) || (c.getColumnIndex() > toColumn)) {
							continue;
						}

						String rendStyleName;
						// Fallback order is the cell's saved name, then the row's saved name, then
						// "General".
						if (command.cellStyles.containsKey(coord)) {
							rendStyleName = (String) command.cellStyles.get(coord);
						}
						else {
							int column = c.getColumnIndex();
							// rowStyles is created by StyleNameApplyTask, so this path expects a
							// redo to have run.
							rendStyleName = (String) command.rowStyles.get(column);
							if (rendStyleName == null) {
								rendStyleName = "General";
							}
						}
				
						CellRenderer rend = command.controller.getModel().getCellViewOrCreateAt(coord, true, command.sheetIndex);

						// Uses the same read-only rule as applyCellStyles so undo touches the same
						// cells.
						if ((command.controller.getCellGrid().isCellValid(coord)) && (!command.range.isSingleCell())
								&& (!command.controller.getSheetGrid().isCovered(coord, command.range))) {
							continue;
						}

						//restore the style
						rend.setStyleValue(rendStyleName);
						command.controller.getCellGrid().invalidateCell(coord);
					}
				}
			}
		}
	}

	/**
	 * Save the previous row and cell styles, do the actual work, and place
	 * a callback to rerender the freshly styled rows.
	 */
	@Override
	public final void redo()
	{
		// redo and undo only hand a task to SheetUndoManager.execute, and the work happens in that
		// task's run.
		StyleNameApplyTask task = new StyleNameApplyTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
	
	/**
	 * Restore the saved style names and place a callback to rerender the rows.
	 */
	@Override
	public final void undo()
	{
		StyleNameClearTask task = new StyleNameClearTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
}
