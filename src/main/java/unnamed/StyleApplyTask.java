/*
 * Works in pairs with StyleLoadTask through the owner's cellStyles and rowStyles maps, which must
 * already be filled. Each touched cell is marked dirty, and StyleFinishTask redraws on the UI
 * thread.
 */
package unnamed;

import java.util.Iterator;

/**
 * Runnable behind undo(). It restores the recorded style names of cells, then of rows in the action's
 * sheet.
 */
final class StyleApplyTask implements Runnable {
	final StyleApplier owner;


	StyleApplyTask(StyleApplier owner) {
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
						String f;
						// A cell with its own entry gets that entry; otherwise it gets its row's
						// entry, and "General" when neither exists.
						if (owner.cellStyles.containsKey(target)) {
							f = (String) owner.cellStyles.get(target);
						} else {
							int rowIndex = row.getRowNumber();
							f = (String) owner.rowStyles.get(rowIndex);
							if (f == null) {
								f = "General";
							}
						}

						// The renderer is fetched with true here, unlike the load task's false,
						// and before the protection check, so a renderer is fetched even for a
						// cell that is then skipped.
						CellRenderer renderer = owner.controller.getModel().getCellViewOrCreateAt(target, true, owner.sheetIndex);

						if (owner.controller.getCellGrid().isProtected(target) && !owner.range.isSingleCell() && !owner.controller.getSheetGrid().isInRange(target, owner.range))
							continue;

						renderer.setStyleValue(f);

						owner.controller.getCellGrid().markDirty(target);
					}
				}
			}
		}
		WorkbookModel book = owner.controller.getModel().getWorkbook();
		SheetData sheet = book.getSheetAt(owner.sheetIndex);
		for (int rowIndex = owner.range.firstRow, last = owner.range.lastRow;  rowIndex <= last; ++rowIndex) {
			owner.controller.getModel().setActiveRow(rowIndex);
			Row r = sheet.getRow(rowIndex);
			// Missing rows are created, so every index in the range has a row afterwards.
			if (r == null) {
				r = sheet.createRow(rowIndex);
			}
			CellFormatStyle sty = book.addFont(r.getStyle());
			// Only rows with a recorded name are restored; the style used is the one book.addFont
			// returns for the row's current style.
			if (sty != null && owner.rowStyles.get(rowIndex) != null) {
				sty.setDataFormatString((String) owner.rowStyles.get(Integer.valueOf(rowIndex)));
				r.setStyle(sty);
			}
		}
		owner.controller.getSheetGrid().runOnUi(new StyleFinishTask(this));
	}
}
