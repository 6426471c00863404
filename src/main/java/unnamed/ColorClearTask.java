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
		SheetData workbook = wb.getSheetAt(job.sheetIndex);
		
		int fromRow = job.range.firstCol;
		int toRow = job.range.lastCol;

		//write the saved color back to every row in this range
		for (int row = fromRow; row <= toRow; row++) {
			job.controller.getModel().setCurrentRow(row);

			job.controller.getCellGrid().startRow(row);
			CellFormatStyle style = wb.addFont(workbook.getColumnFormat(row));
			if (style == null) {
				continue;
			}

			// Each row in the range needs an entry from a previous redo. A saved 0 restores all
			// four channels as 0.
			int value = (Integer) job.rowColors.get(Integer.valueOf(row));
			style.setFillArgb(wb, Color.alpha(value), Color.red(value), Color.green(value), Color.blue(value));
			
			//write the row style back to the workbook
			workbook.setColumnStyle(row, style);
		}
		job.controller.getModel().finishUpdate();

		job.controller.getSheetGrid().runOnUi(new ColorClearDoneTask(this));
	}
}
