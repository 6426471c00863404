package unnamed;

import android.graphics.Color;

/**
 * Undo for CellColorCommand. Cells are restored first, then each row's saved background.
 */
final class ColorClearTask implements Runnable
{
	final CellColorCommand job;
	
	ColorClearTask(CellColorCommand job)
	{
		this.job = job;
	}
	
	@Override
	public final void run()
	{
		CellColorCommand.restoreCellColors(job);

		//retrieve the workbook
		WorkbookModel wb = job.controller.getModel().getWorkbook();
		SheetData sheet = wb.getSheetAt(job.sheetIndex);
		
		int fromColumn = job.range.firstCol;
		int toColumn = job.range.lastCol;

		//write the saved color back to every row in this range
		for (int column = fromColumn; column <= toColumn; column++) {
			job.controller.getModel().setCurrentRow(column);

			job.controller.getCellGrid().startRow(column);
			CellFormatStyle style = wb.addFont(sheet.getColumnFormat(column));
			if (style == null) {
				continue;
			}

			// Each row in the range needs an entry from a previous redo. A saved 0 restores all
			// four channels as 0.
			int value = (Integer) job.rowColors.get(Integer.valueOf(column));
			style.setFillArgb(wb, Color.alpha(value), Color.red(value), Color.green(value), Color.blue(value));
			
			//write the row style back to the workbook
			sheet.setColumnStyle(column, style);
		}
		job.controller.getModel().finishUpdate();

		job.controller.getSheetGrid().runOnUi(new ColorClearDoneTask(this));
	}
}
