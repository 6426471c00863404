/*
 * Forward step of a CellStyleAction, run in two passes over every row and column of the range. The
 * first pass looks up views with getCellViewOrCreateAt passing false and saves each resolved
 * style's font into styles; the second applies the new font to each view that has a cell and marks
 * it dirty. The grid is then redrawn and scheduleUpdate is called for the range.
 */
package unnamed;

import java.util.HashMap;

final class CellStyleCollectTask implements Runnable
{
	private CellStyleAction owner;
	
	CellStyleCollectTask(CellStyleAction cellStyleAction1)
	{
		this.owner = cellStyleAction1;
	}
	
	public final void run()
	{
		WorkbookModel workbookmodel = this.owner.sheet.getModel().getWorkbook();
		this.owner.styles = new HashMap();
		int i = this.owner.range.firstCol;
		int j = this.owner.range.lastCol;
		int k = this.owner.range.firstRow;
		int l = this.owner.range.lastRow;
		int row = k;
		
		while (row <= l)
		{
			int column = i;
			
			while (column <= j)
			{
				CellCoordinate cellcoordinate = new CellCoordinate(row, column, this.owner.sheetIndex);
				CellRenderer cellrenderer = this.owner.sheet.getModel().getCellViewOrCreateAt(cellcoordinate, false, this.owner.sheetIndex);
				
				if (cellrenderer != null)
				{
					CellFormatStyle style = cellrenderer.resolveStyle();
					
					if (style != null)
					{
						this.owner.styles.put(cellcoordinate, style.resolveFont(workbookmodel));
					}
				}
				
				column++;
			}
			
			row++;
		}
		
		// The second pass starts only after every font is saved, so styles holds pre-edit fonts.
		// Example: rows 1 to 2 and columns 0 to 1 give four coordinates in each pass.
		row = k;
		
		while (row <= l)
		{
			int column = i;
			
			while (column <= j)
			{
				CellCoordinate cellcoordinate1 = new CellCoordinate(row, column, this.owner.sheetIndex);
				CellRenderer cellrenderer1 = this.owner.sheet.getModel().getCellViewOrCreateAt(cellcoordinate1, true, this.owner.sheetIndex);
				
				if (cellrenderer1 != null && cellrenderer1.getCell() != null)
				{
					if (this.owner.sheet.getCellGrid().isProtected(cellcoordinate1) && !this.owner.range.isSingleCell() && !this.owner.sheet.getSheetGrid().isInSelection(
							cellcoordinate1, this.owner.range))
					{
						
					}
					else
					{
						cellrenderer1.applyFont(this.owner.style, this.owner.attributes, this.owner.options);
						this.owner.sheet.getCellGrid().markDirty(cellcoordinate1);
					}
				}
				
				column++;
			}
			
			row++;
		}
		
		this.owner.sheet.getCellGrid().redrawSheet();
		this.owner.sheet.scheduleUpdate(this.owner.range, this.owner.sheetIndex);
	}
	
}
