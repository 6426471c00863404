package unnamed;

import java.util.HashMap;

/**
 * Redo for StyleNameCommand. It records row style names, writes cell styles, rewrites row styles,
 * then posts StyleNameApplyDoneTask.
 */
final class StyleNameApplyTask implements Runnable
{
	final StyleNameCommand job;

	StyleNameApplyTask(StyleNameCommand job)
	{
		this.job = job;
	}

	@Override
	public final void run()
	{
		// Rebuilt on every redo. A row with no style, or a style without a name, is saved as
		// "General".
		job.rowStyles = new HashMap();
		
		int fromRow = job.range.firstCol;
		int toRow = job.range.lastCol;
		
		//remember the initial row styles
		WorkbookModel wb = job.controller.getModel().getWorkbook();
		SheetData workbook = wb.getSheetAt(job.sheetIndex);

		for (int row = fromRow; row <= toRow; row++) {
			String rowStyleName = "General";
			
			CellFormatStyle style = workbook.getColumnFormat(row);
			if (style != null) {
				if (style.getDataFormatString() != null) {
					rowStyleName = style.getDataFormatString();
				}
			}
			
			job.rowStyles.put(row, rowStyleName);
		}

		// Row names are captured before fillRows and applyCellStyles change anything.
		job.fillRows();
		StyleNameCommand.applyCellStyles(job);

		//write the style name to every row in this range
		for (int row = fromRow; row <= toRow; row++) {
			job.controller.getModel().setCurrentRow(row);

			CellFormatStyle style = wb.addFont(workbook.getColumnFormat(row));
			// Rows where addFont gives null keep their name, but still have an entry in rowStyles.
			if (style == null) {
				continue;
			}
			
			style.setDataFormatString(job.styleName);

			//write the style name to the workbook
			workbook.setColumnStyle(row, style);
		}

		job.controller.getSheetGrid().runOnUi(new StyleNameApplyDoneTask(this));
	}
}
