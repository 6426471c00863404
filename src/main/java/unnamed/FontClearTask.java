package unnamed;

/**
 * Undo for CellFontCommand. Cells are restored first, then each row's saved font.
 */
final class FontClearTask implements Runnable
{
	final CellFontCommand job;
	
	FontClearTask(CellFontCommand job)
	{
		this.job = job;
	}
	
	@Override
	public final void run()
	{
		CellFontCommand.restoreCellFonts(job);

		//retrieve the workbook
		WorkbookModel wb = job.controller.getModel().getWorkbook();
		SheetData sheet = wb.getSheetAt(job.sheetIndex);
		
		int fromColumn = job.range.firstCol;
		int toColumn = job.range.lastCol;

		//write the saved font back to every row in this range
		for (int column = fromColumn; column <= toColumn; column++) {
			job.controller.getModel().setCurrentRow(column);

			job.controller.getCellGrid().startRow(column);
			CellFormatStyle style = wb.addFont(sheet.getColumnFormat(column));
			if (style == null) {
				continue;
			}

			// Each row in the range needs an entry saved by a previous redo. A missing row passes
			// null to setFont.
			style.setFont((FontInfo) job.rowFonts.get(Integer.valueOf(column)));
			
			//write the row style back to the workbook
			sheet.setColumnStyle(column, style);
		}
		// Called once after the loop, whether or not any row was written.
		job.controller.getModel().finishUpdate();

		job.controller.getSheetGrid().runOnUi(new FontClearDoneTask(this));
	}
}
