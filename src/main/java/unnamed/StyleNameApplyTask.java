/*
 * Carries out StyleNameCommand's redo. It records each column's data format string in
 * job.rowStyles, calls fillRows and applyCellStyles, then sets job.styleName on each column style
 * and posts StyleNameApplyDoneTask to the UI.
 */
package unnamed;

import java.util.HashMap;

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
		job.rowStyles = new HashMap();
		
		int fromColumn = job.range.firstCol;
		int toColumn = job.range.lastCol;
		
		//remember the initial row styles
		WorkbookModel wb = job.controller.getModel().getWorkbook();
		SheetData sheet = wb.getSheetAt(job.sheetIndex);

		for (int column = fromColumn; column <= toColumn; column++) {
			// "General" is saved when the column has no format or a null format string, so undo
			// has a name to write back.
			String columnStyleName = "General";
			
			CellFormatStyle style = sheet.getColumnFormat(column);
			if (style != null) {
				if (style.getDataFormatString() != null) {
					columnStyleName = style.getDataFormatString();
				}
			}
			
			job.rowStyles.put(column, columnStyleName);
		}

		// rowStyles is filled before this call so it holds the pre-change names; restoreCellStyles
		// uses it for cells missing from cellStyles.
		job.fillRows();
		StyleNameCommand.applyCellStyles(job);

		//write the style name to every row in this range
		for (int column = fromColumn; column <= toColumn; column++) {
			job.controller.getModel().setCurrentRow(column);

			CellFormatStyle style = wb.addFont(sheet.getColumnFormat(column));
			if (style == null) {
				continue;
			}
			
			style.setDataFormatString(job.styleName);

			//write the style name to the workbook
			sheet.setColumnStyle(column, style);
		}

		job.controller.getSheetGrid().runOnUi(new StyleNameApplyDoneTask(this));
	}
}
