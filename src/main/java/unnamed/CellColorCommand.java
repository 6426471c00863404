package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Sets the cells in this range to the given color.
 */
public final class CellColorCommand extends RangeAction
{
	/**
	 * Maps each written cell's coordinate to its previous border color.
	 */
	HashMap cellColors;
	int color;
	/**
	 * Maps each row to its previous ARGB background, with 0 meaning none or auto.
	 */
	HashMap rowColors;
	
	public CellColorCommand(SheetActionFactory factory, int color)
	{
		super(factory, factory.getModel().getSelection(), factory.getModel().getActiveSheetIndex());
		
		this.color = color;
		
		this.color = color;
		
		// Created once and refilled on every redo, so entries are overwritten per row, never
		// cleared.
		rowColors = new HashMap();
	}

	/**
	 * Write the new color to every editable cell in the range,
	 * remembering each cell's previous color.
	 */
	static void applyCellColors(CellColorCommand command)
	{
		// Replaced on every call, so undo only sees the colors from the latest redo.
		command.cellColors = new HashMap();
		SheetData sheet = command.controller.getModel().getWorkbook().getSheetAt(command.sheetIndex);
		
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
						// false. Cells without a renderer are always skipped.
						if (((command.controller.getCellGrid().isCellValid(coord)) && (!command.range.isSingleCell())
								&& (!command.controller
										.getSheetGrid().isCovered(coord, command.range)))
								|| (rend == null)) {
							continue;
						}
						
						//remember the original color
						if (rend.getCell() != null) {
							Integer bc = rend.getBorderColor();
							command.cellColors.put(coord, bc);
						} else {
							// A renderer without a Cell is recorded as 0, and undo writes that 0
							// back.
							command.cellColors.put(coord, 0);
						}
						
						//write the new color
						rend.setBorderStyle(command.color);
						command.controller.getCellGrid().invalidateCell(coord);
					}
				}
			}
		}
	}

	/**
	 * Write the remembered colors back to the editable cells in the range.
	 */
	static void restoreCellColors(CellColorCommand command)
	{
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

						int rendBordColor;
						// Fallback order is the cell's saved color, then the row's saved color,
						// then 0.
						if (command.cellColors.containsKey(coord)) {
							// The cast unboxes to int, so the stored value must be a non-null
							// Integer.
							rendBordColor = (Integer) command.cellColors.get(coord);
						}
						else {
							int column = c.getColumnIndex();
							Integer columnColor = (Integer) command.rowColors.get(column);
							rendBordColor = (columnColor != null) ? columnColor.intValue() : 0;
						}
				
						CellRenderer rend = command.controller.getModel().getCellViewOrCreateAt(coord, true, command.sheetIndex);

						// Uses the same read-only rule as applyCellColors so undo touches the same
						// cells.
						if ((command.controller.getCellGrid().isCellValid(coord)) && (!command.range.isSingleCell())
								&& (!command.controller.getSheetGrid().isCovered(coord, command.range))) {
							continue;
						}

						//restore the color
						rend.setBorderStyle(rendBordColor);
						command.controller.getCellGrid().invalidateCell(coord);
					}
				}
			}
		}
	}

	/**
	 * Save the previous row and cell colors, do the actual work, and place
	 * a callback to rerender the freshly colored rows.
	 */
	@Override
	public final void redo()
	{
		// redo and undo only hand a task to SheetUndoManager.execute.
		ColorApplyTask task = new ColorApplyTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
	
	/**
	 * Restore the saved colors and place a callback to rerender the rows.
	 */
	@Override
	public final void undo()
	{
		ColorClearTask task = new ColorClearTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
}
