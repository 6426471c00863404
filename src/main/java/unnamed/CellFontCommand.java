package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Sets the font of the cells in this range.
 */
public final class CellFontCommand extends RangeAction
{
	/**
	 * Maps each row to its font before redo, using the workbook default when none resolves.
	 */
	HashMap rowFonts;
	/**
	 * Maps a cell's coordinate to its previous font, only for cells with a resolved style.
	 */
	HashMap cellFonts;
	
	FontInfo font;
	/**
	 * Passed to applyFont on redo. Undo uses its own full attribute set instead.
	 */
	Set fontAttributes;
	
	public CellFontCommand(SheetActionFactory factory, FontInfo font, Set attributes)
	{
		super(factory, factory.getModel().getSelection(), factory.getModel().getActiveSheetIndex());
		
		this.font = font;
		fontAttributes = attributes;
	}

	/**
	 * Write the new font to every editable cell in the range,
	 * remembering each cell's previous font.
	 */
	static void applyCellFonts(CellFontCommand command)
	{
		// Replaced on every call, so undo only sees the fonts from the latest redo.
		command.cellFonts = new HashMap();
		WorkbookModel wb = command.controller.getModel().getWorkbook();
		SheetData sheet = wb.getSheetAt(command.sheetIndex);
		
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
						
						//remember the original font
						CellFormatStyle bibstyle = rend.resolveStyle();
						// Cells without a resolved style get no entry, so undo gives them the
						// row's saved font or the workbook default.
						if (bibstyle != null) {
							command.cellFonts.put(coord, bibstyle.resolveFont(wb));
						}
						
						//write the new font
						rend.applyFont(command.font, command.fontAttributes, null);
						command.controller.getCellGrid().invalidateCell(coord);
					}
				}
			}
		}

		// scheduleUpdate runs once, after every cell in the range has been written.
		command.controller.scheduleUpdate(command.range, command.sheetIndex);
	}

	/**
	 * Write the remembered fonts back to the editable cells in the range.
	 */
	static void restoreCellFonts(CellFontCommand command)
	{
		//font attributes to change in cell fonts
		Set fontAttributes = new HashSet();
		fontAttributes.add(FontAttribute.BOLD);
		fontAttributes.add(FontAttribute.ITALIC);
		fontAttributes.add(FontAttribute.UNDERLINE);
		fontAttributes.add(FontAttribute.STRIKE);
		fontAttributes.add(FontAttribute.FONTFACE);
		fontAttributes.add(FontAttribute.FONTSIZE);
		fontAttributes.add(FontAttribute.FONTCOLOR);

		WorkbookModel wb = command.controller.getModel().getWorkbook();
		SheetData sheet = wb.getSheetAt(command.sheetIndex);
		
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

						FontInfo font;
						// Fallback order is the cell's saved font, then the row's saved font, then
						// the workbook default.
						if (command.cellFonts.containsKey(coord)) {
							font = (FontInfo) command.cellFonts.get(coord);
						}
						else {
							int column = c.getColumnIndex();
							font = (FontInfo) command.rowFonts.get(column);
							if (font == null) {
								font = wb.getDefaultFont();
							}
						}
				
						CellRenderer rend = command.controller.getModel().getCellViewOrCreateAt(coord, true, command.sheetIndex);

						// Uses the same read-only rule as applyCellFonts so undo touches the same
						// cells.
						if ((command.controller.getCellGrid().isCellValid(coord)) && (!command.range.isSingleCell())
								&& (!command.controller.getSheetGrid().isCovered(coord, command.range))) {
							continue;
						}

						//restore the font
						rend.applyFont(font, fontAttributes, null);
						command.controller.getCellGrid().invalidateCell(coord);
					}
				}
			}
		}
	}

	/**
	 * Save the previous row and cell fonts, do the actual work, and place
	 * a callback to rerender the freshly styled rows.
	 */
	@Override
	public final void redo()
	{
		// redo and undo only hand a task to SheetUndoManager.execute.
		FontApplyTask task = new FontApplyTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
	
	/**
	 * Restore the saved fonts and place a callback to rerender the rows.
	 */
	@Override
	public final void undo()
	{
		FontClearTask task = new FontClearTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
}
