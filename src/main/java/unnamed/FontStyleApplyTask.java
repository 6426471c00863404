/*
 * Undo step of a CellStyleAction: for each cell of the range with a view and a cell, it reapplies
 * the font saved in styles, or the workbook's default font when none was saved, then redraws and
 * schedules an update for the range.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

final class FontStyleApplyTask implements Runnable
{
	private CellStyleAction owner;
	
	FontStyleApplyTask(CellStyleAction cellStyleAction1)
	{
		this.owner = cellStyleAction1;
	}
	
	public final void run()
	{
		// All seven font attributes are listed so every part of the saved font replaces the
		// current one, whatever subset the forward edit touched.
		Set set = new HashSet();
		set.add(FontAttribute.BOLD);
		set.add(FontAttribute.ITALIC);
		set.add(FontAttribute.UNDERLINE);
		set.add(FontAttribute.STRIKE);
		set.add(FontAttribute.FONTFACE);
		set.add(FontAttribute.FONTSIZE);
		set.add(FontAttribute.FONTCOLOR);
		WorkbookModel workbookmodel = this.owner.sheet.getModel().getWorkbook();
		int i = this.owner.range.firstCol;
		int j = this.owner.range.lastCol;
		int k = this.owner.range.firstRow;
		int l = this.owner.range.lastRow;

		for (int row = k; row <= l; ++row) {
			int col = i;

			while (col <= j) {
				CellCoordinate cellcoordinate = new CellCoordinate(row, col, this.owner.sheetIndex);
				CellRenderer cellrenderer = this.owner.sheet.getModel().getCellViewOrCreateAt(cellcoordinate, true, this.owner.sheetIndex);

				if (cellrenderer != null && cellrenderer.getCell() != null) {
					// Same skip rule as the forward pass: protected cells outside the selection of
					// a multi-cell range are left alone.
					if (this.owner.sheet.getCellGrid().isProtected(cellcoordinate) && !this.owner.range.isSingleCell() && !this.owner.sheet.getSheetGrid().isInSelection(
							cellcoordinate, this.owner.range)) {
						;
					} else {
						FontInfo fontinfo = (FontInfo)this.owner.styles.get(cellcoordinate);

						if (fontinfo == null) {
							fontinfo = workbookmodel.getDefaultFont();
						}

						cellrenderer.applyFont(fontinfo, set, this.owner.options);
						this.owner.sheet.getCellGrid().markDirty(cellcoordinate);
					}
				}

				++col;
			}
		}

		this.owner.sheet.getCellGrid().redrawSheet();
		this.owner.sheet.scheduleUpdate(this.owner.range, this.owner.sheetIndex);
	}
}
