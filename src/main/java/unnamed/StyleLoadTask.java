/*
 * Works in pairs with StyleApplyTask through cellStyles and rowStyles: what is recorded here is
 * what undo writes back. The cell pass runs before the row pass, and at the end StyleRefreshTask
 * redraws on the UI thread.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Runnable behind perform(). It records each cell's old style name and sets the new one, then does
 * the same for rows of the action's sheet.
 */
final class StyleLoadTask implements Runnable {
	final StyleApplier owner;


	StyleLoadTask(StyleApplier owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.fillColumns();
		{
			int startRow = owner.range.firstRow;
			int lastRow = owner.range.lastRow;
			SheetData sheet = owner.controller.getModel().getWorkbook().getSheetAt(owner.sheetIndex);
			// Rebuilt on each run, so a redo records the formats as they are at that moment.
			owner.cellStyles = new HashMap();
			if (sheet != null) {
				for (Iterator sheetIterator = sheet.sheetIterator(); sheetIterator.hasNext();) {
					Row row = (Row) sheetIterator.next();
					if (row == null) {
						continue;
					}
					// Skips, not stops at, a row past lastRow: an .xls sheet gives its rows in hash
					// order, not in ascending order.
					if (row.getRowNumber() > lastRow) {
						continue;
					}
					if (row.getRowNumber() < startRow || row.getRowNumber() > lastRow)
						continue;

					for (Iterator cellIt = row.cellIterator(); cellIt.hasNext();) {
						Cell cell = (Cell) cellIt.next();

						CellCoordinate target = new CellCoordinate(cell.getRowIndex(), cell.getColumnIndex(), owner.sheetIndex);
						CellRenderer renderer = owner.controller.getModel().getCellViewOrCreateAt(target, false, owner.sheetIndex);

						// A cell without a renderer is recorded as "General" but is not changed or
						// marked dirty.
						if (renderer == null) {
							owner.cellStyles.put(target, "General");
							continue;
						}

						// A protected cell outside a multi-cell range is skipped before anything
						// is recorded, so it has no entry and undo uses its row's entry.
						if (owner.controller.getCellGrid().isProtected(target) && !owner.range.isSingleCell() && !owner.controller.getSheetGrid().isInRange(target, owner.range))
							continue;

						// The old format comes from resolveStyle, or "General" when it returns
						// null; a cell at "0.00" given "0%" stores "0.00", which undo writes back.
						if (renderer.resolveStyle() != null) {
							owner.cellStyles.put(target, renderer.resolveStyle().getDataFormatString());
						} else {
							owner.cellStyles.put(target, "General");
						}

						renderer.setStyleValue(owner.styleName);

						owner.controller.getCellGrid().markDirty(target);
					}
				}
			}
		}
		owner.rowStyles = new HashMap();
		WorkbookModel book = owner.controller.getModel().getWorkbook();
		SheetData sheet = book.getSheetAt(owner.sheetIndex);
		for (int rowIndex = owner.range.firstRow, last = owner.range.lastRow;  rowIndex <= last; ++rowIndex) {
			owner.controller.getModel().setActiveRow(rowIndex);
			Row r = sheet.getRow(rowIndex);
			// A row created here is recorded as "General", because it had no style before this
			// action.
			boolean rowExists = true;
			if (r == null) {
				rowExists = false;
				r = sheet.createRow(rowIndex);
			}
			CellFormatStyle rowStyle = r.getStyle();
			String f = (rowExists && rowStyle != null) ? rowStyle.getDataFormatString() : "General";
			owner.rowStyles.put(rowIndex, f);
			// The row's new style comes from book.addFont on its old style; when that returns null
			// the row keeps its old style, but its old name is still recorded.
			CellFormatStyle sty = book.addFont(rowStyle);
			if (sty != null) {
				sty.setDataFormatString(owner.styleName);
				r.setStyle(sty);
			}
		}
		owner.controller.getSheetGrid().runOnUi(new StyleRefreshTask(this));
	}
}
