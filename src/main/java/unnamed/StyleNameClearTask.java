package unnamed;

/**
 * Undo for StyleNameCommand. Cells are restored first, then each row's saved name is written back.
 */
final class StyleNameClearTask implements Runnable
{
	final StyleNameCommand job;
	
	StyleNameClearTask(StyleNameCommand job)
	{
		this.job = job;
	}
	
	@Override
	public final void run()
	{
		StyleNameCommand.restoreCellStyles(job);

		//retrieve the workbook
		WorkbookModel wb = job.controller.getModel().getWorkbook();
		SheetData sheet = wb.getSheetAt(job.sheetIndex);
		
		int fromColumn = job.range.firstCol;
		int toColumn = job.range.lastCol;

		//write the saved style name back to every row in this range
		for (int column = fromColumn; column <= toColumn; column++) {
			job.controller.getModel().setCurrentRow(column);

			job.controller.getCellGrid().startRow(column);
			CellFormatStyle style = wb.addFont(sheet.getColumnFormat(column));
			if (style == null) {
				continue;
			}

			// Each row in the range needs an entry saved by a previous redo. A missing row passes
			// null to setDataFormatString.
			style.setDataFormatString((String) job.rowStyles.get(Integer.valueOf(column)));
			
			//write the style name back to the workbook
			sheet.setColumnStyle(column, style);
		}
		// Called once after the loop, whether or not any row was written.
		job.controller.getModel().finishUpdate();

		job.controller.getSheetGrid().runOnUi(new StyleNameClearDoneTask(this));
	}
}
