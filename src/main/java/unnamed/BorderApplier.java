/*
 * Undoable action that puts a set of border edges on the selected range of the active sheet; the
 * range and sheet are taken when the action is built. perform hands the work to a
 * BorderComputeTask and undo to a BorderEdgeTask, each run through SheetUndoManager, and the two
 * tasks share state only through this object's fields. neighborBorders turns the requested edges
 * into borders for each cell by its row's position in the range. fillBorderMap copies the existing
 * cell borders into cellBorders so that undo can put them back.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class BorderApplier extends RangeAction {
	/**
	 * Requested edges as BorderSpec objects; neighborBorders reads their TOP, BOTTOM, HORIZONTAL
	 * and VERTICAL entries, and BorderComputeTask also reports the whole set for the range.
	 */
	Set borderEdges;
	/**
	 * Undo snapshots keyed by Integer row index and by CellCoordinate, each mapped to a Set of
	 * BorderSpec; both stay null until BorderComputeTask creates them, so undo depends on perform
	 * having run first.
	 */
	HashMap rowBorders, cellBorders;
	public BorderApplier(SheetActionFactory actionFactory, Set borderEdges) {
		super(actionFactory, actionFactory.getModel().getSelection(), actionFactory.getModel().getActiveSheetIndex());
		this.borderEdges = borderEdges;
	}

	/**
	 * Four BorderSpecs, one per side, each with style 0 and color 0; each call builds a new set,
	 * so a caller may add to it without touching other snapshots.
	 */
	static Set defaultBorders() {
		Set ret = new HashSet();
		ret.add(new BorderSpec(BorderPosition.LEFT, 0, 0));
		ret.add(new BorderSpec(BorderPosition.RIGHT, 0, 0));
		ret.add(new BorderSpec(BorderPosition.TOP, 0, 0));
		ret.add(new BorderSpec(BorderPosition.BOTTOM, 0, 0));
		return ret;
	}

	// Borders for the cells of a row, depending on whether it is the first, the last or an inner row of the range.
	Set neighborBorders(int startRow, int lastRow, Row row) {
		Set ret = new HashSet();

		// Inner rows take top and bottom from a HORIZONTAL entry and left and right from a
		// VERTICAL entry; TOP and BOTTOM entries are ignored here. If the set holds two entries
		// for one position, the one iterated last wins.
		if (row.getRowNumber() != startRow && row.getRowNumber() != lastRow) {
			BorderSpec top = null, bottom = null, left = null, right = null;
			for (Iterator it = borderEdges.iterator(); it.hasNext();) {
				BorderSpec b = (BorderSpec) it.next();
				if (b.style == BorderPosition.HORIZONTAL) {
					bottom = new BorderSpec(BorderPosition.BOTTOM, b.fontSize, b.color);
					top = new BorderSpec(BorderPosition.TOP, b.fontSize, b.color);
				}
				if (b.style == BorderPosition.VERTICAL) {
					left = new BorderSpec(BorderPosition.LEFT, b.fontSize, b.color);
					right = new BorderSpec(BorderPosition.RIGHT, b.fontSize, b.color);
				}
			}

			if (right != null)
				ret.add(right);
			if (left != null)
				ret.add(left);
			if (bottom != null)
				ret.add(bottom);
			if (top != null)
				ret.add(top);
		} else {
			// When startRow equals lastRow both blocks run and add into the same set. Example with
			// edges {TOP, HORIZONTAL, VERTICAL} over rows 2 to 5: row 2 gets TOP from TOP, BOTTOM
			// from HORIZONTAL, and LEFT and RIGHT from VERTICAL.
			if (row.getRowNumber() == startRow) {
				BorderSpec topBure = null, bottomBure = null, leftBure = null, rightBure = null;
				for (Iterator it = borderEdges.iterator(); it.hasNext();) {
					BorderSpec b = (BorderSpec) it.next();
					if (b.style == BorderPosition.TOP)
						topBure = new BorderSpec(BorderPosition.TOP, b.fontSize, b.color);
					if (b.style == BorderPosition.VERTICAL) {
						rightBure = new BorderSpec(BorderPosition.RIGHT, b.fontSize, b.color);
						leftBure = new BorderSpec(BorderPosition.LEFT, b.fontSize, b.color);
					}
					if (b.style == BorderPosition.HORIZONTAL)
						bottomBure = new BorderSpec(BorderPosition.BOTTOM, b.fontSize, b.color);
				}
				if (topBure != null)
					ret.add(topBure);
				if (rightBure != null)
					ret.add(rightBure);
				if (bottomBure != null)
					ret.add(bottomBure);
				if (leftBure != null)
					ret.add(leftBure);
			}
			// On the last row BOTTOM comes only from a BOTTOM entry and TOP from HORIZONTAL; with
			// the edges above, row 5 gets TOP, LEFT and RIGHT but no BOTTOM.
			if (row.getRowNumber() == lastRow) {
				BorderSpec topBure = null, bottomBure = null, leftBure = null, rightBure = null;
				for (Iterator it = borderEdges.iterator(); it.hasNext();) {
					BorderSpec b = (BorderSpec) it.next();
					if (b.style == BorderPosition.BOTTOM)
						bottomBure = new BorderSpec(BorderPosition.BOTTOM, b.fontSize, b.color);
					if (b.style == BorderPosition.HORIZONTAL)
						topBure = new BorderSpec(BorderPosition.TOP, b.fontSize, b.color);
					if (b.style == BorderPosition.VERTICAL) {
						rightBure = new BorderSpec(BorderPosition.RIGHT, b.fontSize, b.color);
						leftBure = new BorderSpec(BorderPosition.LEFT, b.fontSize, b.color);
					}
				}

				if (bottomBure != null)
					ret.add(bottomBure);
				if (topBure != null)
					ret.add(topBure);
				if (leftBure != null)
					ret.add(leftBure);
				if (rightBure != null)
					ret.add(rightBure);
			}
		}
		return ret;
	}

	// Records the current borders of every existing cell in the row range so they can be restored.
	void fillBorderMap(int startRow, int lastRow, SheetData sheet) {
		if (sheet != null) {
			for (Iterator sheetIterator = sheet.sheetIterator(); sheetIterator.hasNext();) {
				Row row = (Row) sheetIterator.next();

				// Only rows present in the sheet are visited, and only those inside the row range.
				if (row == null || row.getRowNumber() < startRow || row.getRowNumber() > lastRow)
					continue;

				for (Iterator cellIt = row.cellIterator(); cellIt.hasNext();) {
					Cell cell = (Cell) cellIt.next();

					CellCoordinate target = new CellCoordinate(cell.getRowIndex(), cell.getColumnIndex(), sheetIndex);
					CellRenderer renderer = controller.getModel().getCellViewAtRow(target, sheetIndex);

					// A cell with no renderer is recorded with defaultBorders, so undo gives it
					// zero style and color on all four sides.
					if (renderer == null) {
						cellBorders.put(target, defaultBorders());
						continue;
					}

					// A cell outside a multi-cell range is skipped when isCellValid holds; it gets
					// no entry, so undo falls back to the row snapshot for it.
					if (controller.getCellGrid().isCellValid(target) && !range.isSingleCell() && !controller.getSheetGrid().isInRange(target, range))
						continue;

					// The snapshot holds the renderer's current style and color for each of the
					// four sides.
					Set entries = new HashSet();
					BorderColors colors = renderer.getBorderColors();
					BorderStyles styles = renderer.getBorders();
					entries.add(new BorderSpec(BorderPosition.LEFT, styles.getLeft(), colors.getLeft()));
					entries.add(new BorderSpec(BorderPosition.RIGHT, styles.getRight(), colors.getRight()));
					entries.add(new BorderSpec(BorderPosition.TOP, styles.getTop(), colors.getTop()));
					entries.add(new BorderSpec(BorderPosition.BOTTOM, styles.getBottom(), colors.getBottom()));
					cellBorders.put(target, entries);
				}
			}
		}
	}

	@Override
	public final void perform() {
		Runnable action = new BorderComputeTask(this);
		// Both directions run through SheetUndoManager.execute; undo runs BorderEdgeTask, which reads
		// the maps filled here.
		SheetUndoManager.getInstance().execute(action);
	}

	/**
	 * Nothing is recomputed here; BorderEdgeTask replays the cellBorders and rowBorders snapshots.
	 */
	@Override
	public final void undo() {
		Runnable action = new BorderEdgeTask(this);
		SheetUndoManager.getInstance().execute(action);
	}
}
