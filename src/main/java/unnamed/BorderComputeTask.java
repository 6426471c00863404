/*
 * Does the work of BorderApplier.perform: it records the current borders, sends the new ones to
 * the grid's border listener, then schedules a redraw. Cell snapshots go into cellBorders through
 * fillBorderMap before any cell is reported. Each existing cell in the row range then gets the
 * borders neighborBorders picks for its row and is marked dirty. Row snapshots built from each
 * row's style go into rowBorders, after which the whole range is reported once with the requested
 * edges and BorderRefreshTask is posted to the UI thread.
 */
package unnamed;

import android.graphics.Color;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class BorderComputeTask implements Runnable {
	final BorderApplier owner;


	BorderComputeTask(BorderApplier owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// New maps on every run, so a redo replaces the previous snapshot instead of adding to it.
		owner.rowBorders = new HashMap();
		owner.fillColumns();
		{
			int startRow = owner.range.firstRow;
			int lastRow = owner.range.lastRow;
			SheetData sheet = owner.controller.getModel().getWorkbook().getSheetAt(owner.sheetIndex);
			// Must exist before fillBorderMap, which writes into it.
			owner.cellBorders = new HashMap();
			owner.fillBorderMap(startRow, lastRow, sheet);
			if (sheet != null) {
				for (Iterator sheetIterator = sheet.sheetIterator(); sheetIterator.hasNext();) {
					Row row = (Row) sheetIterator.next();

					if (row == null || row.getRowNumber() < startRow || row.getRowNumber() > lastRow)
						continue;

					for (Iterator cellIt = row.cellIterator(); cellIt.hasNext();) {
						Cell cell = (Cell) cellIt.next();

						CellCoordinate target = new CellCoordinate(cell.getRowIndex(), cell.getColumnIndex(), owner.sheetIndex);
						CellRenderer renderer = owner.controller.getModel().getCellViewOrCreateAt(target, false, owner.sheetIndex);

						// A cell without a renderer is neither reported nor marked dirty.
						if (renderer == null)
							continue;

						// A protected cell outside the range is skipped unless the range is a
						// single cell.
						if (owner.controller.getCellGrid().isProtected(target) && !owner.range.isSingleCell() && !owner.controller.getSheetGrid().isInRange(target, owner.range))
							continue;
						// The listener is optional; the cell is marked dirty whether or not a
						// listener is set.
						if (owner.controller.getSheetGrid() != null && owner.controller.getSheetGrid().borderListener != null) {
							Set bureList = owner.neighborBorders(startRow, lastRow, row);
							owner.controller.getSheetGrid().borderListener.onBordersChanged(bureList, target, owner.sheetIndex);
						}

						owner.controller.getCellGrid().markDirty(target);
					}
				}

			}

		}
		// Row-level state is read from the sheet at sheetIndex.
		WorkbookModel book = owner.controller.getModel().getWorkbook();
		SheetData firstSheet = book.getSheetAt(owner.sheetIndex);
		// Unlike the loop above, this visits every row index in the range, including rows absent
		// from the sheet.
		for (int rowIndex = owner.range.firstRow, last = owner.range.lastRow;  rowIndex <= last; ++rowIndex) {
			owner.controller.getModel().setActiveRow(rowIndex);
			// When getRow returns null, or the row has no style, the row is stored with
			// defaultBorders.
			Row row = firstSheet.getRow(rowIndex);
			Set defaultBures = owner.defaultBorders();
			if (row != null) {
				CellFormatStyle style = row.getStyle();
				if (style != null) {
					Row rowAbove;
					CellFormatStyle styleAbove;
					// Row 0 has no row above, so styleAbove stays null and no top fallback is
					// taken.
					if (rowIndex > 0 && (rowAbove = firstSheet.getRow(rowIndex - 1)) != null) {
						styleAbove = rowAbove.getStyle();
					} else {
						styleAbove = null;
					}
					Row rowBelow;
					CellFormatStyle styleBelow;
					if (rowIndex < 1048576 && (rowBelow = firstSheet.getRow(rowIndex + 1)) != null) {
						styleBelow = rowBelow.getStyle();
					} else {
						styleBelow = null;
					}
					// A neighbor's values are borrowed only when its getPhysicalRowCount differs
					// from this index.
					int defaultStyleIndex = firstSheet.getDefaultCellStyleIndex();
					{
						Set bureList = new HashSet();
						short[] leftColor = {0, 0, 0, 0};
						short[] rightColor = {0, 0, 0, 0};
						short[] topColor = {0, 0, 0, 0};
						short[] bottomColor = {0, 0, 0, 0};
						short leftStyle;
						short rightStyle;
						short topStyle;
						short bottomStyle;
						if (style != null) {
							leftColor = style.getLeftBorderArgb();
							if (leftColor == null) {
								leftColor = new short[] {0, 0, 0, 0};
							}
							rightColor = style.getRightBorderArgb();
							if (rightColor == null) {
								rightColor = new short[] {0, 0, 0, 0};
							}
							topColor = style.getTopBorderArgb();
							// A null top color becomes zeros and is then replaced by the row
							// above's value only when that value is non-null.
							if (topColor == null) {
								topColor = new short[] {0, 0, 0, 0};
								// Fall back to the bottom border of the row above.
								if (styleAbove != null && styleAbove.getPhysicalRowCount() != defaultStyleIndex) {
									short[] buref = styleAbove.getPageBreaks();
									if (buref != null) {
										topColor = buref;
									}
								}
							}
							bottomColor = style.getPageBreaks();
							if (bottomColor == null) {
								bottomColor = new short[] {0, 0, 0, 0};
								// Fall back to the top border of the row below.
								if (styleBelow != null && styleBelow.getPhysicalRowCount() != defaultStyleIndex) {
									short[] bufed = styleBelow.getTopBorderArgb();
									if (bufed != null) {
										bottomColor = bufed;
									}
								}
							}
							leftStyle = style.getLeftBorderStyle();
							rightStyle = style.getRightBorderStyle();
							topStyle = style.getTopBorderStyle();
							// The fallback to the row above applies only when the value is zero;
							// the same rule holds for bottomStyle and the row below.
							if (topStyle == 0) {
								if (styleAbove != null && styleAbove.getPhysicalRowCount() != defaultStyleIndex) {
									topStyle = styleAbove.getBottomBorderStyle();
								}
							}
							bottomStyle = style.getBottomBorderStyle();
							if (bottomStyle == 0) {
								if (styleBelow != null && styleBelow.getPhysicalRowCount() != defaultStyleIndex) {
									bottomStyle = styleBelow.getTopBorderStyle();
								}
							}
						} else {
							bottomStyle = 0;
							topStyle = 0;
							rightStyle = 0;
							leftStyle = 0;
						}
						// Color.argb packs alpha, red, green and blue into one int; {255, 255, 0,
						// 0} gives 0xFFFF0000, and the zero fallback gives 0.
						bureList.add(new BorderSpec(BorderPosition.LEFT, leftStyle, Color.argb(leftColor[0], leftColor[1], leftColor[2], leftColor[3])));
						bureList.add(new BorderSpec(BorderPosition.RIGHT, rightStyle, Color.argb(rightColor[0], rightColor[1], rightColor[2], rightColor[3])));
						bureList.add(new BorderSpec(BorderPosition.TOP, topStyle, Color.argb(topColor[0], topColor[1], topColor[2], topColor[3])));
						bureList.add(new BorderSpec(BorderPosition.BOTTOM, bottomStyle, Color.argb(bottomColor[0], bottomColor[1], bottomColor[2], bottomColor[3])));
						// The built set replaces the default only when both the row and its style
						// exist.
						defaultBures = bureList;
					}
				}
			}
			// Keys are autoboxed Integers, which match the int lookups in BorderEdgeTask.
			owner.rowBorders.put(rowIndex, defaultBures);
		}
		// After the per-cell updates, the whole range is reported once with the requested edges.
		if (owner.controller.getSheetGrid() != null && owner.controller.getSheetGrid().borderListener != null) {
			owner.controller.getSheetGrid().borderListener.onBordersChanged(owner.borderEdges,
					owner.range, owner.sheetIndex);
		}
		// The redraw happens on the UI thread in BorderRefreshTask.
		owner.controller.getSheetGrid().runOnUi(new BorderRefreshTask(this));
	}
}
