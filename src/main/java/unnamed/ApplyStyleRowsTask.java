package unnamed;

import java.util.Set;

/**
 * Runnable that applies the border sets collected in the CellBorderAction to each row of its
 * range. It then posts ApplyStyleFinishTask to the sheet grid.
 */
final class ApplyStyleRowsTask implements Runnable
{
	final CellBorderAction job;
	
	ApplyStyleRowsTask(CellBorderAction job)
	{
		this.job = job;
	}
	
	@Override
	public final void run()
	{
		// The cells' saved borders are put back first; the loop then puts back the saved
		// job.rowBorders.
		job.restoreCellBorders();
		WorkbookModel wb = job.controller.getModel().getWorkbook();

		SheetData sheet = wb.getSheetAt(job.sheetIndex);

		// The column bounds come from range.firstCol and range.lastCol, and both ends are inclusive.
		int fromColumn = job.range.firstCol;
		int toColumn = job.range.lastCol;

		//apply the borders to every row in this range
		for (int column = fromColumn; column <= toColumn; column++) {
			job.controller.getModel().setCurrentRow(column);
			job.controller.getCellGrid().startRow(column);
			
			CellFormatStyle style = wb.addFont(sheet.getColumnFormat(column));
			if (style == null) {
				continue;
			}

			//borders
			Set<BorderSpec> borders = (Set<BorderSpec>) job.rowBorders.get(column);
			
			// Borders are only applied when the sheet grid and its border helper exist. Otherwise
			// the row is still started, but nothing is written.
			if ((job.controller.getSheetGrid() != null) && (job.controller.getSheetGrid().borderListener != null)) {
				//find out if we have to add a horizontal border
				boolean foundBottom = false;
				boolean foundTop = false;
				BorderSpec topSpec = null;
				for (BorderSpec spec : borders) {
					if (spec.style == BorderPosition.TOP) {
						topSpec = spec;
						foundTop = true;
					}
					if (spec.style == BorderPosition.BOTTOM) {
						foundBottom = true;
					}
				}
				
				// A HORIZONTAL border is added only when the set holds both TOP and BOTTOM. It
				// copies the font size and color of the TOP entry.
				if ((foundTop) && (foundBottom) && (topSpec != null)) {
					borders.add(new BorderSpec(BorderPosition.HORIZONTAL, topSpec.fontSize, topSpec.color));
				}

				job.controller.getSheetGrid().borderListener.onBordersChanged(borders, new CellRange(job.range.firstRow, column, job.range.lastRow, column), job.sheetIndex);
			}
		}

		job.controller.getModel().finishUpdate();
		
		// Posting defers the selection change and redraw until after this run returns.
		job.controller.getSheetGrid().runOnUi(new ApplyStyleFinishTask(this));
	}
}
