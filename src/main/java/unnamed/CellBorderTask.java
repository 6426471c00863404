/*
 * Performs the forward border edit for a CellBorderAction, working on the action's fields
 * directly. It first snapshots each cell's current edges via collectBorders, then for each cell in
 * the column span sends computeBorders' result to the sheet grid's borderListener and marks the
 * cell dirty. Next it records, per column, the borders of the column format into rowBorders, sends
 * the whole requested set for the range to the listener, and finally queues a BorderEditFinishTask
 * with runOnUi.
 */
package unnamed;

import android.graphics.Color;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class CellBorderTask implements Runnable
{
	final CellBorderAction owner;
	
	CellBorderTask(CellBorderAction cellBorderAction1)
	{
		this.owner = cellBorderAction1;
	}
	
	public final void run()
	{
		// rowBorders is replaced at the start of each run and filled only by the column loop near
		// the end.
		this.owner.rowBorders = new HashMap();
		int i = this.owner.range.firstCol;
		int j = this.owner.range.lastCol;
		WorkbookModel workbookmodel = this.owner.controller.getModel().getWorkbook();
		SheetData sheet = workbookmodel.getSheetAt(this.owner.sheetIndex);
		this.owner.fillRows();
		// cellBorders must be a fresh map before collectBorders, which puts into it without
		// creating it.
		this.owner.cellBorders = new HashMap();
		SheetData sheet1 = this.owner.controller.getModel().getWorkbook().getSheetAt(this.owner.sheetIndex);
		int firstCol = this.owner.range.firstCol;
		int lastCol = this.owner.range.lastCol;
		// The snapshot is taken before any listener call below changes the cells, so the saved
		// edges are the pre-edit ones.
		this.owner.collectBorders(sheet1, firstCol, lastCol);
		
		if (sheet1 != null)
		{
			Iterator iterator = sheet1.sheetIterator();
			
			while (iterator.hasNext())
			{
				Row row = (Row) iterator.next();
				
				if (row != null)
				{
					Iterator iterator1 = row.cellIterator();
					
					while (iterator1.hasNext())
					{
						Cell cell = (Cell) iterator1.next();
						
						// As in collectBorders, only the column span is checked; rows of any
						// number are visited.
						if (cell.getColumnIndex() >= firstCol && cell.getColumnIndex() <= lastCol)
						{
							CellCoordinate cellcoordinate = new CellCoordinate(row.getRowNumber(), cell.getColumnIndex(), this.owner.sheetIndex);
							CellRenderer cellrenderer = this.owner.controller.getModel().getCellViewOrCreateAt(cellcoordinate, true, this.owner.sheetIndex);
							
							// A protected cell outside the selection of a multi-cell range is
							// skipped; a single-cell range is never skipped by this test.
							if (this.owner.controller.getCellGrid().isProtected(cellcoordinate) && !this.owner.range.isSingleCell() && !this.owner.controller.getSheetGrid().isInSelection(
									cellcoordinate, this.owner.range))
							{
								continue;
							}
							
							if (cellrenderer != null)
							{
								if (this.owner.controller.getSheetGrid() != null && this.owner.controller.getSheetGrid().borderListener != null)
								{
									// computeBorders gets the range's first and last column, so
									// edge columns take LEFT or RIGHT specs and inner columns take
									// VERTICAL ones.
									Set set1 = this.owner.computeBorders(firstCol, lastCol, cellcoordinate);
									this.owner.controller.getSheetGrid().borderListener.onBordersChanged(set1, cellcoordinate, this.owner.sheetIndex);
								}
								
								this.owner.controller.getCellGrid().markDirty(cellcoordinate);
							}
						}
					}
				}
			}
		}
		
		// set carries across iterations. An index without a style gets the set of the last earlier
		// index that had one, or the defaults if none did.
		Set set = CellBorderAction.defaultBorders();
		
		// Save each column's borders; a missing edge is taken from the neighbouring column.
		for (int index = i; index <= j; ++index)
		{
			CellFormatStyle style = sheet.getColumnFormat(index);
			CellFormatStyle previousStyle = null;
			CellFormatStyle nextStyle = null;
			
			// A previous neighbour is read only for an index above 0 and a next one only while the
			// index is below 16384; otherwise that neighbour stays null and nothing is borrowed
			// from it.
			if (index > 0)
			{
				previousStyle = sheet.getColumnFormat(index - 1);
			}
			
			if (index < 16384)
			{
				nextStyle = sheet.getColumnFormat(index + 1);
			}
			
			if (style != null)
			{
				// Neighbours are compared against this default cell style index before their edges
				// are borrowed.
				short defaultStyleIndex = sheet.getDefaultCellStyleIndex();
				HashSet hashset = new HashSet();
				short ret = 0;
				short[] ret3 = new short[]
				{ 0, 0, 0, 0 };
				short ret4 = 0;
				short[] ret2 = new short[]
				{ 0, 0, 0, 0 };
				short ret5 = 0;
				short[] ret5i = new short[]
				{ 0, 0, 0, 0 };
				short ret6 = 0;
				short[] ret6i = new short[]
				{ 0, 0, 0, 0 };
				
				if (style != null)
				{
					ret3 = style.getLeftBorderArgb();
					
					if (ret3 == null)
					{
						ret3 = new short[]
						{ 0, 0, 0, 0 };
						
						// A missing left colour is borrowed from the previous index's right-edge
						// source, getRightBorderArgb, since both describe the shared edge. This happens
						// only when that neighbour's getPhysicalRowCount differs from
						// getDefaultCellStyleIndex.
						if (previousStyle != null && previousStyle.getPhysicalRowCount() != defaultStyleIndex)
						{
							short[] sh2 = previousStyle.getRightBorderArgb();
							
							if (sh2 != null)
							{
								ret3 = sh2;
							}
						}
					}
					
					ret2 = style.getRightBorderArgb();
					
					if (ret2 == null)
					{
						ret2 = new short[]
						{ 0, 0, 0, 0 };
						
						if (nextStyle != null && nextStyle.getPhysicalRowCount() != defaultStyleIndex)
						{
							short[] sh = nextStyle.getLeftBorderArgb();
							
							if (sh != null)
							{
								ret2 = sh;
							}
						}
					}
					
					// Top and bottom are never borrowed: a missing top colour array, or a missing
					// array from getPageBreaks for the bottom, becomes four zeros.
					ret5i = style.getTopBorderArgb();
					
					if (ret5i == null)
					{
						ret5i = new short[]
						{ 0, 0, 0, 0 };
					}
					
					ret6i = style.getPageBreaks();
					
					if (ret6i == null)
					{
						ret6i = new short[]
						{ 0, 0, 0, 0 };
					}
					
					ret = style.getLeftBorderStyle();
					
					// Widths are borrowed the same way: a zero left width takes the previous
					// index's getRightBorderStyle, and a zero right width takes the next index's
					// getLeftBorderStyle.
					if (ret == 0 && previousStyle != null && previousStyle.getPhysicalRowCount() != defaultStyleIndex)
					{
						ret = previousStyle.getRightBorderStyle();
					}
					
					ret4 = style.getRightBorderStyle();
					
					if (ret4 == 0 && nextStyle != null && nextStyle.getPhysicalRowCount() != defaultStyleIndex)
					{
						ret4 = nextStyle.getLeftBorderStyle();
					}
					
					ret5 = style.getTopBorderStyle();
					ret6 = style.getBottomBorderStyle();
				}
				
				// Each colour array is read as alpha, red, green, blue for Color.argb, so the
				// all-zero fallback gives colour 0. Example: {255, 0, 0, 255} gives opaque blue.
				hashset.add(new BorderSpec(BorderPosition.LEFT, ret, Color.argb(ret3[0], ret3[1], ret3[2], ret3[3])));
				hashset.add(new BorderSpec(BorderPosition.RIGHT, ret4, Color.argb(ret2[0], ret2[1], ret2[2], ret2[3])));
				hashset.add(new BorderSpec(BorderPosition.TOP, ret5, Color.argb(ret5i[0], ret5i[1], ret5i[2], ret5i[3])));
				hashset.add(new BorderSpec(BorderPosition.BOTTOM, ret6, Color.argb(ret6i[0], ret6i[1], ret6i[2], ret6i[3])));
				set = hashset;
			}
			
			// rowBorders thus gets one entry per column of the span, which restoreCellBorders
			// looks up by Integer column.
			this.owner.rowBorders.put(Integer.valueOf(index), set);
		}
		
		// After the per-cell edges, the full requested set is sent once more for the whole range.
		if (this.owner.controller.getSheetGrid() != null && this.owner.controller.getSheetGrid().borderListener != null)
		{
			this.owner.controller.getSheetGrid().borderListener.onBordersChanged(this.owner.borders, this.owner.range, this.owner.sheetIndex);
		}
		
		// The selection restore and grid refresh happen in BorderEditFinishTask, queued through
		// runOnUi after all model updates here.
		this.owner.controller.getSheetGrid().runOnUi(new BorderEditFinishTask(this));
	}
	
}
