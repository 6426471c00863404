/*
 * For each cell of owner's range that has a view and a cell, writes the string saved in owner's
 * textCache with setStyleValue and marks the cell dirty, then redraws and schedules an update for
 * the range on sheetId.
 */
package unnamed;

final class NumberFormatTask implements Runnable
{
	private PlaceholderText owner;
	
	NumberFormatTask(PlaceholderText placeholderText1)
	{
		this.owner = placeholderText1;
	}
	
	public final void run()
	{
		int i = this.owner.range.firstCol;
		int j = this.owner.range.lastCol;
		int k = this.owner.range.firstRow;
		int l = this.owner.range.lastRow;
		
		int m = k;
		
		while (m <= l)
		{
			int column = i;
			
			while (column <= j)
			{
				CellCoordinate cellcoordinate = new CellCoordinate(m, column, this.owner.sheetId);
				CellRenderer cellrenderer = this.owner.owner.getModel().getCellViewOrCreateAt(cellcoordinate, true, this.owner.sheetId);
				
				if (cellrenderer != null && cellrenderer.getCell() != null)
				{
					// Protected cells outside the selection of a multi-cell range are skipped; a
					// single-cell range always passes.
					if (this.owner.owner.getCellGrid().isProtected(cellcoordinate) && !this.owner.range.isSingleCell() && !this.owner.owner.getSheetGrid().isInSelection(
							cellcoordinate, this.owner.range))
					{
						
					}
					else
					{
						String s = (String) this.owner.textCache.get(cellcoordinate);
						
						// A coordinate with no entry in textCache gets "General".
						if (s == null)
						{
							s = "General";
						}
						
						cellrenderer.setStyleValue(s);
						this.owner.owner.getCellGrid().markDirty(cellcoordinate);
					}
				}
				
				column++;
			}
			
			m++;
		}
		
		this.owner.owner.getCellGrid().redrawSheet();
		this.owner.owner.scheduleUpdate(this.owner.range, this.owner.sheetId);
	}
	
}
