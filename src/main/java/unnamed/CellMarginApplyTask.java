/*
 * Forward step of a CellMarginAction. It saves each column's alignment and vertical alignment into
 * rowValues, then for each cell in the column span saves the cell's pair into cellValues before
 * calling setSize with the new values, and finally writes the new pair into each column's style.
 * An EditModeRestoreTask queued with runOnUi redraws afterwards.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;

final class CellMarginApplyTask implements Runnable
{
	final CellMarginAction owner;
	
	CellMarginApplyTask(CellMarginAction cellMarginAction1)
	{
		this.owner = cellMarginAction1;
	}
	
	public final void run()
	{
		this.owner.rowValues = new HashMap();
		int firstIndex = this.owner.range.firstCol;
		int lastIndex = this.owner.range.lastCol;
		WorkbookModel workbookmodel = this.owner.controller.getModel().getWorkbook();
		SheetData sheet = workbookmodel.getSheetAt(this.owner.sheetIndex);
		
		for (int index = firstIndex; index <= lastIndex; ++index)
		{
			// Pair (1, 2) is saved when no style is found; CellMarginClearTask uses the same pair
			// as its last fallback.
			Pair pair = new Pair(Short.valueOf((short) 1), Short.valueOf((short) 2));
			CellFormatStyle style = sheet.getColumnFormat(index);
			
			if (style != null)
			{
				pair = new Pair(Short.valueOf(style.getAlignment()), Short.valueOf(style.getVerticalAlignment()));
			}
			
			this.owner.rowValues.put(Integer.valueOf(index), pair);
		}
		
		this.owner.fillRows();
		this.owner.cellValues = new HashMap();
		SheetData sheet1 = this.owner.controller.getModel().getWorkbook().getSheetAt(this.owner.sheetIndex);
		int firstCol = this.owner.range.firstCol;
		int lastCol = this.owner.range.lastCol;
		
		if (sheet1 != null)
		{
			Iterator iterator = sheet1.sheetIterator();
			
			while (iterator.hasNext())
			{
				Row row = (Row) iterator.next();
				Iterator iterator1 = row.cellIterator();
				
				while (iterator1.hasNext())
				{
					Cell cell = (Cell) iterator1.next();
					
					// Only columns are filtered; every row of the sheet with cells in the span is
					// changed.
					if (cell.getColumnIndex() >= firstCol && cell.getColumnIndex() <= lastCol)
					{
						CellCoordinate cellcoordinate = new CellCoordinate(row.getRowNumber(), cell.getColumnIndex(), this.owner.sheetIndex);
						CellRenderer cellrenderer = this.owner.controller.getModel().getCellViewOrCreateAt(cellcoordinate, true, this.owner.sheetIndex);
						
						// A protected cell outside the selection of a multi-cell range is neither
						// saved nor changed.
						if (this.owner.controller.getCellGrid().isProtected(cellcoordinate) && !this.owner.range.isSingleCell() && !this.owner.controller.getSheetGrid().isInSelection(
								cellcoordinate, this.owner.range))
						{
							continue;
						}
						
						if (cellrenderer != null)
						{
							if (cellrenderer.resolveStyle() != null)
							{
								CellFormatStyle cellStyle = cellrenderer.resolveStyle();
								
								if (cellStyle != null)
								{
									// The pair is stored before setSize below, so undo gets the
									// pre-edit alignment.
									this.owner.cellValues.put(cellcoordinate, new Pair(Short.valueOf(cellStyle.getAlignment()), Short.valueOf(cellStyle.getVerticalAlignment())));
								}
								else
								{
									this.owner.cellValues.put(cellcoordinate, new Pair(Short.valueOf((short) 1), Short.valueOf((short) 2)));
								}
							}
							else
							{
								this.owner.cellValues.put(cellcoordinate, new Pair(Short.valueOf((short) 1), Short.valueOf((short) 2)));
							}
							
							cellrenderer.setSize(this.owner.firstValue, this.owner.secondValue);
							this.owner.controller.getCellGrid().markDirty(cellcoordinate);
						}
					}
				}
			}
		}
		
		for (int index = firstIndex; index <= lastIndex; ++index)
		{
			// For each column, setActiveRow is called with the column index before addFont turns
			// the column's format into a style that gets the new pair and is set back with
			// setColumnStyle; a null result leaves that column as it is.
			this.owner.controller.getModel().setActiveRow(index);
			CellFormatStyle newStyle = workbookmodel.addFont(sheet.getColumnFormat(index));
			
			if (newStyle != null)
			{
				newStyle.setAlignment(this.owner.firstValue);
				newStyle.setVerticalAlignment(this.owner.secondValue);
				sheet.setColumnStyle(index, newStyle);
			}
		}
		
		this.owner.controller.getSheetGrid().runOnUi(new EditModeRestoreTask(this));
	}
	
}
