package unnamed;

import java.util.HashMap;

/**
 * Redo for CellFontCommand. It records row fonts, writes cell fonts, rewrites row fonts, then
 * posts FontApplyDoneTask.
 */
final class FontApplyTask implements Runnable
{
	final CellFontCommand job;

	FontApplyTask(CellFontCommand job)
	{
		this.job = job;
	}

	@Override
	public final void run()
	{
		job.rowFonts = new HashMap();
		
		int fromColumn = job.range.firstCol;
		int toColumn = job.range.lastCol;
		
		//remember the initial row fonts
		WorkbookModel wb = job.controller.getModel().getWorkbook();
		SheetData sheet = wb.getSheetAt(job.sheetIndex);

		for (int column = fromColumn; column <= toColumn; column++) {
			FontInfo newFont;
			CellFormatStyle style = sheet.getColumnFormat(column);
			// A row with no style, or no resolvable font, is saved with the workbook default font.
			if ((style == null) || (style.resolveFont(wb) == null)) {
				//if we don't retrieve a row font, assume the default font
				newFont = wb.getDefaultFont();
			}
			else {
				newFont = style.resolveFont(wb);
			}
			
			job.rowFonts.put(column, newFont);
		}

		// Row fonts are captured before fillRows and applyCellFonts change anything.
		job.fillRows();
		CellFontCommand.applyCellFonts(job);
		
		//write the font to every row in this range
		for (int column = fromColumn; column <= toColumn; column++) {
			job.controller.getModel().setCurrentRow(column);

			CellFormatStyle style = wb.addFont(sheet.getColumnFormat(column));
			if (style == null) {
				continue;
			}
			
			// Rows get the whole FontInfo, while fontAttributes only limit what changes in cells.
			style.setFont(job.font);

			//write the row style to the workbook
			sheet.setColumnStyle(column, style);
		}

		job.controller.getSheetGrid().runOnUi(new FontApplyDoneTask(this));
	}
}
