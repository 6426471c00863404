/*
 * Undo step of a CellMarginAction: for cells inside both the row and column span of the range it
 * calls setSize with a saved pair, preferring cellValues, then rowValues for the column, then (1,
 * 2). It then writes each column's saved pair back into the column style, calls finishEdit and
 * queues an EditFinishTask with runOnUi.
 */
package unnamed;

import android.util.Pair;

import java.util.Iterator;

final class CellMarginClearTask implements Runnable
{
	final CellMarginAction owner;
	
	CellMarginClearTask(CellMarginAction cellMarginAction1)
	{
		this.owner = cellMarginAction1;
	}
	
	public final void run()
	{
		SheetData sheet = this.owner.controller.getModel().getWorkbook().getSheetAt(this.owner.sheetIndex);
		int i = this.owner.range.firstRow;
		int j = this.owner.range.lastRow;
		
		if (sheet != null)
		{
			Iterator iterator = sheet.sheetIterator();
			
			while (iterator.hasNext())
			{
				Row row = (Row) iterator.next();
				
				// Unlike the forward task, rows are filtered here by firstRow and lastRow as well
				// as by column.
				if (row.getRowNumber() >= i && row.getRowNumber() <= j)
				{
					Iterator iterator1 = row.cellIterator();
					
					while (iterator1.hasNext())
					{
						Cell cell = (Cell) iterator1.next();
						
						if (cell.getColumnIndex() < this.owner.range.firstCol || cell.getColumnIndex() > this.owner.range.lastCol)
						{
							continue;
						}
						
						CellCoordinate cellcoordinate = new CellCoordinate(row.getRowNumber(), cell.getColumnIndex(), this.owner.sheetIndex);
						Pair pair = new Pair(Short.valueOf((short) 1), Short.valueOf((short) 2));
						
						// Example: cell (3, 2) with no saved entry and rowValues[2] = (0, 1) gets
						// (0, 1); with neither it gets (1, 2).
						if (this.owner.cellValues.containsKey(cellcoordinate))
						{
							pair = (Pair) this.owner.cellValues.get(cellcoordinate);
						}
						else
						{
							int k = cell.getColumnIndex();
							Pair pair1 = (Pair) this.owner.rowValues.get(Integer.valueOf(k));
							
							if (pair1 != null)
							{
								pair = pair1;
							}
						}
						
						CellRenderer cellrenderer = this.owner.controller.getModel().getCellViewOrCreateAt(cellcoordinate, true, this.owner.sheetIndex);
						
						// The pair is chosen before this check, but a skipped protected cell keeps
						// its current values.
						if (this.owner.controller.getCellGrid().isProtected(cellcoordinate) && !this.owner.range.isSingleCell() && !this.owner.controller.getSheetGrid().isInSelection(
								cellcoordinate, this.owner.range))
						{
							continue;
						}
						
						cellrenderer.setSize(((Short) pair.first).shortValue(), ((Short) pair.second)
								.shortValue());
						this.owner.controller.getCellGrid().markDirty(cellcoordinate);
					}
				}
			}
		}
		
		WorkbookModel workbookmodel = this.owner.controller.getModel().getWorkbook();
		SheetData sheet1 = workbookmodel.getSheetAt(this.owner.sheetIndex);
		int l = this.owner.range.firstCol;
		
		for (int lastCol = this.owner.range.lastCol; l <= lastCol; ++l)
		{
			// Each column index is passed to setCurrentRow and prepareRow before its format is
			// read; a column with a null style or no saved pair is left unchanged.
			this.owner.controller.getModel().setCurrentRow(l);
			this.owner.controller.getCellGrid().prepareRow(l);
			CellFormatStyle style = workbookmodel.addFont(sheet1.getColumnFormat(l));
			
			if (style != null)
			{
				Pair pair2 = (Pair) this.owner.rowValues.get(Integer.valueOf(l));
				
				if (pair2 != null)
				{
					style.setAlignment(((Short) pair2.first).shortValue());
					style.setVerticalAlignment(((Short) pair2.second).shortValue());
					sheet1.setColumnStyle(l, style);
				}
			}
		}
		
		this.owner.controller.getModel().finishEdit();
		this.owner.controller.getSheetGrid().runOnUi(new EditFinishTask(this));
	}
	
}
