/*
 * Applies a set of border specs to the selected column span and keeps what is needed to put the
 * old borders back. execute hands a CellBorderTask to SheetUndoManager; that task saves each
 * cell's current edges through collectBorders into cellBorders, sends the edges chosen by
 * computeBorders to the sheet grid's borderListener, and records each column's format borders in
 * rowBorders. restoreCellBorders later reads both maps, preferring the per-cell entry, so it
 * depends on that task having run. A cell is skipped when a grid check holds (isProtected when
 * applying, isCellValid when saving and restoring), the range is more than one cell and the cell
 * lies outside the selection.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class CellBorderAction extends RangeAction
{
	/**
	 * Per-cell saved edges: CellCoordinate to a set of four BorderSpec (LEFT, RIGHT, TOP, BOTTOM),
	 * filled by collectBorders; null until CellBorderTask.run creates it.
	 */
	HashMap cellBorders;
	/**
	 * Per-column saved edges keyed by Integer column index, filled by CellBorderTask.run for each
	 * column from firstCol to lastCol; restoreCellBorders uses it for cells with no entry in
	 * cellBorders.
	 */
	HashMap rowBorders;
	/**
	 * The requested specs; computeBorders reads only entries whose style is LEFT, RIGHT,
	 * HORIZONTAL or VERTICAL, and the whole set is also sent to borderListener for the range.
	 */
	Set borders;
	
	/**
	 * The range and sheet index come from the model's selection and current sheet at the moment
	 * the action is built.
	 */
	public CellBorderAction(SheetActionFactory sheetActionFactory, Set borderSet)
	{
		super(sheetActionFactory, sheetActionFactory.getModel().getSelection(), sheetActionFactory.getModel().getWorkbook().getCurrentSheetIndex());
		this.borders = borderSet;
	}
	
	/**
	 * Four specs, one per outer edge, each with zero fontSize and zero colour; restoreCellBorders
	 * uses them as the last fallback and CellBorderTask.run as the starting carry-over set. A new
	 * set is built on each call.
	 */
	static Set defaultBorders()
	{
		HashSet set = new HashSet();
		set.add(new BorderSpec(BorderPosition.LEFT, (short) 0, 0));
		set.add(new BorderSpec(BorderPosition.RIGHT, (short) 0, 0));
		set.add(new BorderSpec(BorderPosition.TOP, (short) 0, 0));
		set.add(new BorderSpec(BorderPosition.BOTTOM, (short) 0, 0));
		return set;
	}
	
	/**
	 * Turns the requested specs into the edges of one cell, with i as the first and j as the last
	 * column of the range, as CellBorderTask.run passes them. HORIZONTAL always becomes TOP and
	 * BOTTOM. For columns between i and j, VERTICAL becomes LEFT and RIGHT; in column i the LEFT
	 * spec gives LEFT and VERTICAL gives RIGHT; in column j the RIGHT spec gives RIGHT and
	 * VERTICAL gives LEFT. Example: columns 2 to 5 with {LEFT a, VERTICAL b}: column 2 gets LEFT a
	 * and RIGHT b, column 3 gets LEFT b and RIGHT b. Edges with no matching spec are left out.
	 */
	Set computeBorders(int i, int j, CellCoordinate cellcoordinate)
	{
		HashSet set = new HashSet();
		BorderSpec borderspec = null;
		BorderSpec borderspec1 = null;
		BorderSpec borderspec2 = null;
		BorderSpec borderspec3 = null;
		
		if (cellcoordinate.column != i && cellcoordinate.column != j)
		{
			Iterator iterator = this.borders.iterator();
			
			while (iterator.hasNext())
			{
				BorderSpec borderspec5 = (BorderSpec) iterator.next();
				
				// If the set holds several specs of one style, the one the HashSet iterates last
				// overwrites the earlier ones.
				if (borderspec5.style == BorderPosition.HORIZONTAL)
				{
					borderspec1 = new BorderSpec(BorderPosition.BOTTOM, borderspec5.fontSize, borderspec5.color);
					borderspec = new BorderSpec(BorderPosition.TOP, borderspec5.fontSize, borderspec5.color);
				}
				
				if (borderspec5.style == BorderPosition.VERTICAL)
				{
					borderspec2 = new BorderSpec(BorderPosition.LEFT, borderspec5.fontSize, borderspec5.color);
					borderspec3 = new BorderSpec(BorderPosition.RIGHT, borderspec5.fontSize, borderspec5.color);
				}
			}
			
			if (borderspec3 != null)
			{
				set.add(borderspec3);
			}
			
			if (borderspec2 != null)
			{
				set.add(borderspec2);
			}
			
			if (borderspec1 != null)
			{
				set.add(borderspec1);
			}
			
			if (borderspec != null)
			{
				set.add(borderspec);
			}
		}
		else
		{
			BorderSpec borderspec4;
			Iterator iterator1;
			BorderSpec borderspec6;
			
			// When i equals j, this block and the column j block below both run and add into the
			// same set.
			if (cellcoordinate.column == i)
			{
				borderspec4 = null;
				borderspec1 = null;
				borderspec3 = null;
				borderspec2 = null;
				iterator1 = this.borders.iterator();
				
				while (iterator1.hasNext())
				{
					borderspec6 = (BorderSpec) iterator1.next();
					
					if (borderspec6.style == BorderPosition.LEFT)
					{
						borderspec2 = new BorderSpec(BorderPosition.LEFT, borderspec6.fontSize, borderspec6.color);
					}
					
					if (borderspec6.style == BorderPosition.VERTICAL)
					{
						borderspec3 = new BorderSpec(BorderPosition.RIGHT, borderspec6.fontSize, borderspec6.color);
					}
					
					if (borderspec6.style == BorderPosition.HORIZONTAL)
					{
						borderspec1 = new BorderSpec(BorderPosition.BOTTOM, borderspec6.fontSize, borderspec6.color);
						borderspec4 = new BorderSpec(BorderPosition.TOP, borderspec6.fontSize, borderspec6.color);
					}
				}
				
				if (borderspec2 != null)
				{
					set.add(borderspec2);
				}
				
				if (borderspec3 != null)
				{
					set.add(borderspec3);
				}
				
				if (borderspec1 != null)
				{
					set.add(borderspec1);
				}
				
				if (borderspec4 != null)
				{
					set.add(borderspec4);
				}
			}
			
			if (cellcoordinate.column == j)
			{
				borderspec4 = null;
				borderspec1 = null;
				borderspec3 = null;
				borderspec2 = null;
				iterator1 = this.borders.iterator();
				
				while (iterator1.hasNext())
				{
					borderspec6 = (BorderSpec) iterator1.next();
					
					if (borderspec6.style == BorderPosition.RIGHT)
					{
						borderspec3 = new BorderSpec(BorderPosition.RIGHT, borderspec6.fontSize, borderspec6.color);
					}
					
					if (borderspec6.style == BorderPosition.HORIZONTAL)
					{
						borderspec1 = new BorderSpec(BorderPosition.BOTTOM, borderspec6.fontSize, borderspec6.color);
						borderspec4 = new BorderSpec(BorderPosition.TOP, borderspec6.fontSize, borderspec6.color);
					}
					
					if (borderspec6.style == BorderPosition.VERTICAL)
					{
						borderspec2 = new BorderSpec(BorderPosition.LEFT, borderspec6.fontSize, borderspec6.color);
					}
				}
				
				if (borderspec3 != null)
				{
					set.add(borderspec3);
				}
				
				if (borderspec2 != null)
				{
					set.add(borderspec2);
				}
				
				if (borderspec1 != null)
				{
					set.add(borderspec1);
				}
				
				if (borderspec4 != null)
				{
					set.add(borderspec4);
				}
			}
		}
		
		return set;
	}
	
	/**
	 * Saves the current four edges of each matching cell into cellBorders, which must already
	 * exist. A null sheet saves nothing.
	 */
	void collectBorders(SheetData sheet, int i, int j)
	{
		if (sheet != null)
		{
			Iterator iterator = sheet.sheetIterator();
			
			while (true)
			{
				while (iterator.hasNext())
				{
					Row row = (Row) iterator.next();
					
					if (row != null)
					{
						Iterator iterator1 = row.cellIterator();
						
						while (iterator1.hasNext())
						{
							Cell cell = (Cell) iterator1.next();
							
							// Only the column span is tested, so every row of the sheet that holds
							// cells in these columns is visited, not just the range's rows.
							if (cell.getColumnIndex() >= i && cell.getColumnIndex() <= j)
							{
								CellCoordinate cellcoordinate = new CellCoordinate(row.getRowNumber(), cell.getColumnIndex(), sheetIndex);

								CellRenderer cellrenderer = controller.getModel().getCellViewAtRow(cellcoordinate, sheetIndex);
								
								// Skip when the cell passes isCellValid, the range is more than
								// one cell and the cell lies outside the selection; nothing is
								// saved for it.
								if (controller.getCellGrid().isCellValid(cellcoordinate) && !range.isSingleCell() && !controller.getSheetGrid().isInSelection(cellcoordinate, range))
								{
									continue;
								}
								
								// With no renderer nothing is stored, and restoreCellBorders falls
								// back to the column's entry in rowBorders or the defaults.
								if (cellrenderer != null)
								{
									HashSet hashset = new HashSet();
									BorderColors bordercolors = cellrenderer.getBorderColors();
									BorderStyles borderstyles = cellrenderer.getBorders();
									// Each edge pairs the renderer's style value with its colour,
									// giving the same four positions that defaultBorders uses.
									hashset.add(new BorderSpec(BorderPosition.LEFT, borderstyles.getLeft(), bordercolors.getLeft()));
									hashset.add(new BorderSpec(BorderPosition.RIGHT, borderstyles.getRight(), bordercolors.getRight()));
									hashset.add(new BorderSpec(BorderPosition.TOP, borderstyles.getTop(), bordercolors.getTop()));
									hashset.add(new BorderSpec(BorderPosition.BOTTOM, borderstyles.getBottom(), bordercolors.getBottom()));
									cellBorders.put(cellcoordinate, hashset);
								}
							}
						}
					}
				}
				
				return;
			}
		}
	}
	
	// Puts back the borders saved per cell, falling back to the saved column borders.
	void restoreCellBorders()
	{
		// Reads cellBorders and rowBorders, which stay null until CellBorderTask.run assigns them;
		// calling this earlier throws a NullPointerException at the first cell inside the column
		// span.
		SheetData sheet = this.controller.getModel().getWorkbook().getSheetAt(this.sheetIndex);
		int i = this.range.firstCol;
		int j = this.range.lastCol;
		
		if (sheet != null)
		{
			Iterator iterator = sheet.sheetIterator();
			
			while (iterator.hasNext())
			{
				Row row = (Row) iterator.next();
				
				if (row != null)
				{
					Iterator iterator1 = row.cellIterator();
					
					while (iterator1.hasNext())
					{
						Cell cell = (Cell) iterator1.next();
						CellCoordinate cellcoordinate = new CellCoordinate(row.getRowNumber(), cell.getColumnIndex(), this.sheetIndex);
						
						if (cell.getColumnIndex() >= i && cell.getColumnIndex() <= j)
						{
							// Fallback order for one cell: its saved set, else the column's set
							// from rowBorders, else this default set. Example: a cell at column 4
							// with no saved entry and no rowBorders entry for 4 gets four zero
							// edges.
							Set set = defaultBorders();
							Set set1;
							
							if (this.cellBorders.containsKey(cellcoordinate))
							{
								set1 = (Set) this.cellBorders.get(cellcoordinate);
							}
							else
							{
								int k = cell.getColumnIndex();
								set1 = (Set) this.rowBorders.get(Integer.valueOf(k));
								
								if (set1 == null)
								{
									set1 = set;
								}
							}
							
							// Same skip rule as collectBorders, checked after the set is chosen; a
							// skipped cell keeps its current edges.
							if (this.controller.getCellGrid().isCellValid(cellcoordinate) && !this.range.isSingleCell() && !this.controller.getSheetGrid().isInSelection(
									cellcoordinate, this.range))
							{
								continue;
							}
							
							if (this.controller.getSheetGrid() != null && this.controller.getSheetGrid().borderListener != null)
							{
								// The listener is called only when the sheet grid and its
								// borderListener exist; the cell is invalidated either way.
								this.controller.getSheetGrid().borderListener.onBordersChanged(set1, cellcoordinate, this.sheetIndex);
							}
							
							this.controller.getCellGrid().invalidateCell(cellcoordinate);
						}
					}
				}
			}
		}
	}
	
	@Override
	public final void execute()
	{
		// The forward edit runs as a CellBorderTask through the shared SheetUndoManager instance,
		// which fills the maps this class later restores from.
		CellBorderTask task = new CellBorderTask(this);
		SheetUndoManager.getInstance().execute(task);
	}
	
	@Override
	public final void undo()
	{
		ApplyStyleRowsTask applyStyleRowsTask = new ApplyStyleRowsTask(this);
		SheetUndoManager.getInstance().execute(applyStyleRowsTask);
	}

}
