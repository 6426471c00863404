/*
 * Carries out CellColorCommand's redo. For each column from firstCol to lastCol it saves the
 * column format's fill as an ARGB int in job.rowColors. It then calls fillRows and
 * applyCellColors, writes job.color into each column style, and posts ColorApplyDoneTask to the
 * UI.
 */
package unnamed;

import android.graphics.Color;

final class ColorApplyTask implements Runnable
{
	final CellColorCommand job;

	ColorApplyTask(CellColorCommand job)
	{
		this.job = job;
	}

	@Override
	public final void run()
	{
		int fromColumn = job.range.firstCol;
		int toColumn = job.range.lastCol;
		
		//remember the initial row colors
		WorkbookModel wb = job.controller.getModel().getWorkbook();
		SheetData sheet = wb.getSheetAt(job.sheetIndex);

		for (int column = fromColumn; column <= toColumn; column++) {
			// A column stays 0 when it has no format, no pattern color, or an automatic one.
			int bg_color = 0;

			CellFormatStyle style = sheet.getColumnFormat(column);
			
			if ((style != null) && (style.getPatternColor() != null)) {
				short[] rowBGColor = style.getPatternColor().getTriplet();
				if (style.getPatternColor().isAutomatic()) {
					bg_color = 0;
				}
				else {
					// Color.rgb packs the triplet into an opaque ARGB int, e.g. (255, 0, 0) gives
					// 0xFFFF0000.
					bg_color = Color.rgb(rowBGColor[0], rowBGColor[1], rowBGColor[2]);
				}
			}
			
			// The colors are saved before the second loop overwrites each fill. This lets
			// ColorClearTask restore them.
			job.rowColors.put(column, bg_color);
		}

		job.fillRows();
		CellColorCommand.applyCellColors(job);
		
		//get the alpha/red/green/blue values of this color
		int alpha = Color.alpha(job.color);
		int red = Color.red(job.color);
		int green = Color.green(job.color);
		int blue = Color.blue(job.color);

		//write the color to every row in this range
		for (int column = fromColumn; column <= toColumn; column++) {
			job.controller.getModel().setCurrentRow(column);

			CellFormatStyle style = wb.addFont(sheet.getColumnFormat(column));
			// Columns whose style comes back null are skipped.
			if (style == null) {
				continue;
			}
			
			style.setFillArgb(wb, alpha, red, green, blue);
			
			//write the row style to the workbook
			sheet.setColumnStyle(column, style);
		}

		job.controller.getSheetGrid().runOnUi(new ColorApplyDoneTask(this));
	}
}
