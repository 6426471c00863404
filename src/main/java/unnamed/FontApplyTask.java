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
		
		int fromRow = job.range.firstCol;
		int toRow = job.range.lastCol;
		
		//remember the initial row fonts
		WorkbookModel wb = job.controller.getModel().getWorkbook();
		SheetData workbook = wb.getSheetAt(job.sheetIndex);

		for (int row = fromRow; row <= toRow; row++) {
			FontInfo newFont;
			CellFormatStyle style = workbook.getColumnFormat(row);
			// A row with no style, or no resolvable font, is saved with the workbook default font.
			if ((style == null) || (style.resolveFont(wb) == null)) {
				//if we don't retrieve a row font, assume the default font
				newFont = wb.getDefaultFont();
			}
			else {
				newFont = style.resolveFont(wb);
			}
			
			job.rowFonts.put(row, newFont);
		}

		// Row fonts are captured before fillRows and applyCellFonts change anything.
		job.fillRows();
		CellFontCommand.applyCellFonts(job);
		
		//write the font to every row in this range
		for (int row = fromRow; row <= toRow; row++) {
			job.controller.getModel().setCurrentRow(row);

			CellFormatStyle style = wb.addFont(workbook.getColumnFormat(row));
			if (style == null) {
				continue;
			}
			
			// Rows get the whole FontInfo, while fontAttributes only limit what changes in cells.
			style.setFont(job.font);

			//write the row style to the workbook
			workbook.setColumnStyle(row, style);
		}

		job.controller.getSheetGrid().runOnUi(new FontApplyDoneTask(this));
	}
}
