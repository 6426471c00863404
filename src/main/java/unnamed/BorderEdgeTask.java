/*
 * Does the work of BorderApplier.undo by replaying the snapshots that BorderComputeTask recorded.
 * Each existing cell in the row range gets its cellBorders entry, or else its row's rowBorders
 * entry, or else defaultBorders; that set goes to the border listener and the cell is marked
 * dirty. Each row index in the range then has its row set reported across the range's columns, and
 * BorderFinishTask is posted to the UI thread.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

final class BorderEdgeTask implements Runnable {
	final BorderApplier owner;


	BorderEdgeTask(BorderApplier owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		{
			SheetData sheet = owner.controller.getModel().getWorkbook().getSheetAt(owner.sheetIndex);
			int startRow = owner.range.firstRow;
			int lastRow = owner.range.lastRow;
			if (sheet != null) {
				for (Iterator sheetIterator = sheet.sheetIterator(); sheetIterator.hasNext();) {
					Row row = (Row) sheetIterator.next();

					if (row.getRowNumber() < startRow || row.getRowNumber() > lastRow)
						continue;

					for (Iterator cellIt = row.cellIterator(); cellIt.hasNext();) {
						Cell cell = (Cell) cellIt.next();

						CellCoordinate target = new CellCoordinate(row.getRowNumber(), cell.getColumnIndex(), owner.sheetIndex);
						Set defBu = owner.defaultBorders();
						Set bu;
						if (owner.cellBorders.containsKey(target)) {
							bu = (Set) owner.cellBorders.get(target);
						} else {
							int rowIndex = row.getRowNumber();
							bu = (Set) owner.rowBorders.get(rowIndex);
							if (bu == null) {
								bu = defBu;
							}
						}

						// The protection check runs after the lookup; a protected cell outside a
						// multi-cell range is left as it is and not marked dirty.
						if (owner.controller.getCellGrid().isProtected(target) && !owner.range.isSingleCell() && !owner.controller.getSheetGrid().isInRange(target, owner.range))
							continue;

						if (owner.controller.getSheetGrid() != null && owner.controller.getSheetGrid().borderListener != null) {
							owner.controller.getSheetGrid().borderListener.onBordersChanged(bu, target, owner.sheetIndex);
						}

						owner.controller.getCellGrid().markDirty(target);
					}
				}
			}
		}
		for (int rowIndex = owner.range.firstRow, last = owner.range.lastRow;  rowIndex <= last; ++rowIndex) {
			owner.controller.getModel().setActiveRow(rowIndex);
			Set buList = (Set) owner.rowBorders.get(rowIndex);
			if (buList == null) {
				buList = owner.defaultBorders();
			}
			// Example: a row set holding LEFT(1, c) and RIGHT(2, d) gains VERTICAL(1, c);
			// defaultBorders has both sides, so it gains VERTICAL(0, 0).
			boolean createVerticalBu = false, isleft = false, isright = false;
			BorderSpec leftBu = null;
			for (Iterator it = buList.iterator(); it.hasNext();) {
				BorderSpec bu = (BorderSpec) it.next();
				if (bu.style == BorderPosition.LEFT) {
					isleft = true;
					leftBu = bu;
				} else if (bu.style == BorderPosition.RIGHT) {
					isright = true;
				}
			}
			// A row with both left and right borders also gets the left one as its vertical border.
			createVerticalBu = isleft && isright && leftBu != null;

			// When buList came from rowBorders, the add goes into that stored set and stays there
			// for later undos.
			if (createVerticalBu) {
				buList.add(new BorderSpec(BorderPosition.VERTICAL, leftBu.fontSize, leftBu.color));
			}
			if (owner.controller.getSheetGrid() != null && owner.controller.getSheetGrid().borderListener != null)
				owner.controller.getSheetGrid().borderListener.onBordersChanged(buList, new CellRange(rowIndex, owner.range.firstCol, rowIndex, owner.range.lastCol, owner.sheetIndex), owner.sheetIndex);
		}
		owner.controller.getSheetGrid().runOnUi(new BorderFinishTask(this));
	}
}
