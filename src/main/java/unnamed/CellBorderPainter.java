package unnamed;

import android.graphics.Color;

import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the cell borders of the active sheet grid. Each collect method adds exactly one
 * BorderSpec to the given set. That spec holds the common border of the scanned cells, or size -1
 * with colour -12303292 when any cell differs. Unless noted otherwise, a cell without a renderer
 * counts as size 0 and colour 0.
 */
public final class CellBorderPainter {

	/** The sheet grid owner. */
	public QSSheetGridControl gridControl;

	/**
	 * Creates a new {@code CellBorderPainter} instance.
	 */
	public CellBorderPainter(QSSheetGridControl gridControl) {
		this.gridControl = gridControl;
	}

	/**
	 * Applies the borders of the specified set to every cell of the merged range that contains the given cell.
	 * 
	 * @param borderSet
	 *            The borders to apply.
	 * @param pos
	 *            The current cell coordinate.
	 */
	private void collectRangeBorders(Set borderSet, CellCoordinate pos) {
		// The four bounds are the model's merge area around pos.
		int startCol = gridControl.getSheetModel().getLayoutSpan(pos.row, pos.column);
		int startRow = gridControl.getSheetModel().getLayoutIndexOffset(pos.row, pos.column);
		int endCol = gridControl.getSheetModel().getLayoutStartRow(pos.row, pos.column);
		int endRow = gridControl.getSheetModel().getLayoutEndRow(pos.row, pos.column);

		// Bounds are inclusive. Each cell is fetched with the true overload, whose result is used
		// without a null check.
		for (int i = startRow; i <= endRow; ++i) {
			for (int j = startCol; j <= endCol; ++j) {
				CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewOrCreate(new CellCoordinate(i, j, pos.sheetIndex), true);
				cellRenderer.applyBorders(borderSet);
			}
		}
	}

	/**
	 * Collects the bottom border.
	 * 
	 * @param borderSet
	 *            The set of borders.
	 * @param row
	 *            The row of cell to collect bottom border.
	 * @param fromCol
	 *            The first column.
	 * @param toCol
	 *            The last column.
	 */
	public final void addRangeBottomBorder(HashSet borderSet, int row, int fromCol, int toCol) {

		// The scan starts at fromCol, so the first cell is compared with itself. If fromCol >
		// toCol nothing is compared and that cell's border is reported unchanged.
		int col = fromCol;
		int bottomColor = 0;
		short bottomFontSize = 0;

		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(new CellCoordinate(row, col, gridControl.getSheetModel().getActiveSheetIndex()), gridControl.getSheetModel().getActiveSheetIndex());

		// If there is no cell renderer, bottomFontSize and bottomColor stay 0.
		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			bottomFontSize = cellRenderer.getBorders().getBottom();
			bottomColor = borderColors.getBottom();
		}

		boolean flag = true;

		// If the cells do not share the same border, a mixed border is reported.
		while (col <= toCol) {

			CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(new CellCoordinate(row, col, gridControl.getSheetModel().getActiveSheetIndex()), gridControl.getSheetModel().getActiveSheetIndex());
			int adjacentBottomColor = 0;
			short adjacentBottomFontSize = 0;

			if (adjacentCellRenderer != null) {
				BorderColors adjacentBorderColors = adjacentCellRenderer.getBorderColors();
				BorderStyles adjacentBorderStyles = adjacentCellRenderer.getBorders();
				adjacentBottomFontSize = adjacentBorderStyles.getBottom();
				adjacentBottomColor = adjacentBorderColors.getBottom();
			}

			// Both colour and size must match. The first difference ends the scan.
			if (bottomColor != adjacentBottomColor || bottomFontSize != adjacentBottomFontSize) {
				flag = false;
				break;
			}
			++col;
		} // ... while (col <= toCol)

		if (!flag) {
			bottomColor = -12303292;
			bottomFontSize = (short) -1;
		}

		// store borders in the set.
		BorderSpec borderSpec = new BorderSpec(BorderPosition.BOTTOM, bottomFontSize, bottomColor);
		borderSet.add(borderSpec);
	}

	public final void addRangeInnerRowBorders(HashSet borderSet, int firstRow, int lastRow, int firstCol, int lastCol) {

		int topColor = 0;
		short topFontSize = 0;

		// The reference is the cell below firstRow, so inner horizontal lines are read as the top
		// borders of rows firstRow + 1 through lastRow. If lastRow equals firstRow no cell is
		// scanned and that cell's top border is reported.
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(new CellCoordinate(firstRow + 1, firstCol, gridControl.getSheetModel().getActiveSheetIndex()), gridControl.getSheetModel().getActiveSheetIndex());

		// If the cell is null, 0 will be assigned to topColor and topFontSize.
		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			BorderStyles borderStyles = cellRenderer.getBorders();

			topColor = borderColors.getTop();
			topFontSize = borderStyles.getTop();
		}

		boolean flag = true;

		// If the cells do not share the same border, a mixed border is reported.
		for (int i = firstRow + 1; i <= lastRow; ++i) {
			for (int j = firstCol; j <= lastCol; ++j) {
				CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(new CellCoordinate(i, j, gridControl.getSheetModel().getActiveSheetIndex()), gridControl.getSheetModel().getActiveSheetIndex());
				int adjacentTopColor = 0;
				short adjacentTopFontSize = 0;

				// If the adjacent cell is null, 0 will be assigned to adjacentTopColor and adjacentTopFontSize.
				if (adjacentCellRenderer != null) {
					BorderColors adjacentBorderColors = adjacentCellRenderer.getBorderColors();
					adjacentTopFontSize = adjacentCellRenderer.getBorders().getTop();
					adjacentTopColor = adjacentBorderColors.getTop();
				}

				if (topColor != adjacentTopColor || topFontSize != adjacentTopFontSize) {
					flag = false;
					// break leaves only the column loop and the row loop goes on. flag is never
					// set back to true, so the result stays mixed.
					break;
				}
			} // ... for (int j = firstCol ; j <= lastCol ; ++j)
		} // ... for (int i = firstRow + 1 ; i <= lastRow ; ++i)

		if (!flag) {
			topColor = -12303292;
			topFontSize = (short) -1;
		}

		// Store the border in the set.
		BorderSpec borderSpec = new BorderSpec(BorderPosition.HORIZONTAL, topFontSize, topColor);
		borderSet.add(borderSpec);
	}

	/**
	 * Collects the top border.
	 * 
	 * @param borderSet
	 *            The set of borders.
	 * @param row
	 *            The row of the cells.
	 * @param fromCol
	 *            The first column.
	 * @param toCol
	 *            The last column.
	 * @param pos
	 *            The cell position.
	 */
	public final void addRangeTopBorder(HashSet borderSet, int row, int fromCol, int toCol, CellCoordinate pos) {

		int topColor = 0;
		short topFontSize = 0;

		// The reference cell is pos, and it must match every scanned cell of row, or the result is
		// mixed.
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(pos, gridControl.getSheetModel().getActiveSheetIndex());

		// If the cell is null, 0 will be assigned to topColor and topFontSize.
		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			topFontSize = cellRenderer.getBorders().getTop();
			topColor = borderColors.getTop();
		}

		boolean flag = true;

		// If the cells do not share the same border, a mixed border is reported.
		while (fromCol <= toCol) {

			CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(new CellCoordinate(row, fromCol, gridControl.getSheetModel().getActiveSheetIndex()), gridControl.getSheetModel().getActiveSheetIndex());
			int adjacentTopColor = 0;
			short adjacentTopFontSize = 0;

			// If the next cell is null, 0 will be assigned to adjacentTopColor and adjacentTopFontSize.
			if (adjacentCellRenderer != null) {
				BorderColors adjacentBorderColors = adjacentCellRenderer.getBorderColors();
				adjacentTopFontSize = adjacentCellRenderer.getBorders().getTop();
				adjacentTopColor = adjacentBorderColors.getTop();
			}

			if (topColor != adjacentTopColor || topFontSize != adjacentTopFontSize) {
				flag = false;
				break;
			}
			++fromCol;
		} // ... while (fromCol <= toCol)

		if (!flag) {
			topColor = -12303292;
			topFontSize = (short) -1;
		}

		// Store the border into the set.
		BorderSpec borderSpec = new BorderSpec(BorderPosition.TOP, topFontSize, topColor);
		borderSet.add(borderSpec);
	}

	/**
	 * Collects the vertical border.
	 * 
	 * @param borderSet
	 *            The set of borders.
	 * @param range
	 *            The range of cells to collect the border.
	 */
	public final void addColumnsInnerBorders(HashSet borderSet, CellRange range) {

		// leftColor and leftFontSize: default color and fontSize are 0;
		int leftColor = 0;
		short leftFontSize = 0;

		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		// Rows 0 through getLastRowIndex() - 3 are scanned inclusively. With a last row index of 10
		// that is rows 0 to 7; below 3 no row is scanned.
		int lastScannedRow = gridControl.getSheetModel().getSheet().getLastRowIndex() - 3;
		int firstCol = range.firstCol;
		int lastCol = range.lastCol;

		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(new CellCoordinate(0, firstCol + 1, activeSheetIndex), activeSheetIndex);

		if (cellRenderer != null) {
			BorderColors styleColors = cellRenderer.getBorderColors();
			BorderStyles styleStyles = cellRenderer.getBorders();
			leftColor = styleColors.getLeft();
			leftFontSize = styleStyles.getLeft();
		}

		boolean flag = true;
		int currentRow = 0;

		// If the cells do not share the same border, a mixed border is reported.
		while (currentRow <= lastScannedRow) {

			// Only the left edges of columns firstCol + 1 to lastCol are compared, which are the
			// vertical lines inside the range.
			int currentColumn = firstCol + 1;

			while (currentColumn <= lastCol) {

				CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(new CellCoordinate(currentRow, currentColumn, activeSheetIndex), activeSheetIndex);
				int adjacentLeftColor = 0;
				short adjacentLeftFontSize = 0;

				if (adjacentCellRenderer != null) {
					BorderColors adjacentBorderColors = adjacentCellRenderer.getBorderColors();
					adjacentLeftFontSize = adjacentCellRenderer.getBorders().getLeft();
					adjacentLeftColor = adjacentBorderColors.getLeft();
				}

				if (leftColor != adjacentLeftColor || leftFontSize != adjacentLeftFontSize) {
					flag = false;
					// break leaves only the column loop. flag stays false, so later rows cannot
					// make the result uniform again.
					break;
				}
				++currentColumn;
			}

			++currentRow;
		} // ... while (currentRow <= lastScannedRow)

		if (!flag) {
			leftColor = -12303292;
			leftFontSize = (short) -1;
		}

		// Store the border in the set.
		BorderSpec borderSpec = new BorderSpec(BorderPosition.VERTICAL, leftFontSize, leftColor);
		borderSet.add(borderSpec);
	}

	/**
	 * Collects right border of a range of cells from the left border of the next column.
	 * 
	 * @param bordersSet
	 *            The set of borders.
	 * @param firstRow
	 *            First row of range to collect the borders.
	 * @param lastRow
	 *            Last row of range to collect the borders.
	 * @param col
	 *            The column to collect the border.
	 */
	public final void addRangeRightBorder(HashSet bordersSet, int firstRow, int lastRow, int col) {

		// Color used when the borders differ.
		int rightColor = -12303292;

		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		CellCoordinate startCoordinate = new CellCoordinate(firstRow, col + 1, -1);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(startCoordinate, activeSheetIndex);

		int leftColor = 0;
		short leftFontSize = 0;

		if (cellRenderer != null) {
			BorderColors styleColors = cellRenderer.getBorderColors();
			leftFontSize = cellRenderer.getBorders().getLeft();
			leftColor = styleColors.getLeft();
		}

		boolean flag = true;

		// The cells of the next column must all share the same left border.
		while (firstRow <= lastRow) {
			// The right edge of column col is read as the left border of column col + 1 on each
			// row.
			CellCoordinate adjacentCoordinate = new CellCoordinate(firstRow, col + 1, activeSheetIndex);
			CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(adjacentCoordinate, activeSheetIndex);
			int adjacentLeftColor = 0;
			short adjacentLeftFontSize = 0;

			// If the adjacent cell has a renderer, we get its values.
			if (adjacentCellRenderer != null) {
				BorderColors adjacentBorderColors = adjacentCellRenderer.getBorderColors();
				adjacentLeftFontSize = adjacentCellRenderer.getBorders().getLeft();
				adjacentLeftColor = adjacentBorderColors.getLeft();
			}

			if (leftColor != adjacentLeftColor || leftFontSize != adjacentLeftFontSize) {
				flag = false;
				break;
			}

			++firstRow;
		}

		// Here the colour starts at the mixed value and is replaced only when every row matches. A
		// mismatch sets only the size to -1.
		if (flag) {
			rightColor = leftColor;
		} else {
			leftFontSize = (short) -1;
		}

		// Store values in the set.
		BorderSpec borderSpec = new BorderSpec(BorderPosition.RIGHT, leftFontSize, rightColor);
		bordersSet.add(borderSpec);
	}

	/**
	 * Collects the left border of a column of cells. If the cells do not share the same border color and size, a
	 * mixed border is added to the set.
	 * 
	 * @param hashSet
	 *            The set of borders.
	 * @param firstRow
	 *            First row.
	 * @param lastRow
	 *            Last row.
	 * @param column
	 *            The column in which the cells are located.
	 * @param pos
	 *            Current cell coordinates.
	 */
	public final void addRangeLeftBorder(HashSet hashSet, int firstRow, int lastRow, int column, CellCoordinate pos) {

		int leftColor = 0;
		short leftFontSize = 0;
		// The reference is pos, and the scan covers rows firstRow to lastRow of column.
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(pos, gridControl.getSheetModel().getActiveSheetIndex());

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			leftFontSize = cellRenderer.getBorders().getLeft();
			leftColor = borderColors.getLeft();
		}

		boolean flag = true;

		while (firstRow <= lastRow) {

			CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(new CellCoordinate(firstRow, column, gridControl.getSheetModel().getActiveSheetIndex()), gridControl.getSheetModel().getActiveSheetIndex());
			int adjacentLeftColor = 0;
			short adjacentLeftFontSize = 0;

			if (adjacentCellRenderer != null) {
				BorderColors adjacentBorderColors = adjacentCellRenderer.getBorderColors();
				adjacentLeftFontSize = adjacentCellRenderer.getBorders().getLeft();
				adjacentLeftColor = adjacentBorderColors.getLeft();
			}

			if (leftColor != adjacentLeftColor || leftFontSize != adjacentLeftFontSize) {
				flag = false;
				break;
			}
			++firstRow;
		}

		if (!flag) {
			leftColor = -12303292;
			leftFontSize = (short) -1;
		}

		// Store the border in the set.
		BorderSpec borderSpec = new BorderSpec(BorderPosition.LEFT, leftFontSize, leftColor);
		hashSet.add(borderSpec);
	}

	public final void addInnerRowBorders(HashSet borderSet, int firstRow, int lastRow, int firstCol, int lastCol) {

		int currentSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		CellCoordinate coord3 = new CellCoordinate(firstRow + 1, firstCol, currentSheetIndex);
		// The reference uses the false overload. During the scan, cells without a renderer are
		// skipped rather than counted as 0, so they never make the result mixed.
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(coord3, false, currentSheetIndex);
		int topColor = 0;
		short topFontSize = 0;

		if (cellRenderer != null) {
			topColor = cellRenderer.getBorderColors().getTop();
			topFontSize = cellRenderer.getBorders().getTop();
		}

		boolean flag = true;
		int currentRow = firstRow + 1;

		// The scan stops through the loop conditions as soon as flag turns false, without using
		// break.
		while (currentRow <= lastRow && flag) {
			int currentColumn = firstCol;

			while (currentColumn <= lastCol && flag) {
				CellCoordinate currentCoordinate = new CellCoordinate(currentRow, currentColumn, currentSheetIndex);
				CellRenderer currentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(currentCoordinate, currentSheetIndex);

				// Cells without a renderer are skipped.
				if (currentCellRenderer != null) {

					short currentTopFontSize = currentCellRenderer.getBorders().getTop();

					if (topColor != currentCellRenderer.getBorderColors().getTop() || topFontSize != currentTopFontSize) {
						flag = false;
					}
				}
				++currentColumn;
			}
			++currentRow;
		}

		if (!flag) {
			topFontSize = (short) -1;
			topColor = -12303292;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.HORIZONTAL, topFontSize, topColor);
		borderSet.add(borderSpec);
	}

	/**
	 * Collects left outer border of a range of cells.
	 * 
	 * @param borderSet
	 *            The set of borders where we should add the new one.
	 * @param range
	 *            The range of cells we should collect the border.
	 */
	public final void addColumnsLeftBorder(HashSet borderSet, CellRange range) {

		int leftColor = 0;
		short leftFontSize = 0;

		int firstCol = range.firstCol;
		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		int lastScannedRow = gridControl.getSheetModel().getSheet().getLastRowIndex() - 3;
		CellCoordinate startCoordinate = new CellCoordinate(0, firstCol, activeSheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(startCoordinate, activeSheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			leftFontSize = cellRenderer.getBorders().getLeft();
			leftColor = borderColors.getLeft();
		}

		boolean flag = true;
		int currentRow = 0;

		// If the cells have a different border or size, a mixed border is reported.
		while (currentRow <= lastScannedRow) {

			CellCoordinate currentCoordinate = new CellCoordinate(currentRow, firstCol, activeSheetIndex);
			CellRenderer currentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(currentCoordinate, activeSheetIndex);
			int currentLeftColor = 0;
			short currentLeftFontSize = 0;

			if (currentCellRenderer != null) {
				BorderColors currentBorderColors = currentCellRenderer.getBorderColors();
				currentLeftFontSize = currentCellRenderer.getBorders().getLeft();
				currentLeftColor = currentBorderColors.getLeft();
			}

			if (leftColor != currentLeftColor || leftFontSize != currentLeftFontSize) {
				flag = false;
				break;
			}
			++currentRow;
		} // ... while (currentRow <= lastScannedRow)

		if (!flag) {
			leftFontSize = (short) -1;
			leftColor = -12303292;
		}

		// Store the border in the set.
		BorderSpec borderSpec = new BorderSpec(BorderPosition.LEFT, leftFontSize, leftColor);
		borderSet.add(borderSpec);
	}

	public final void addRangeInnerColumnBorders(HashSet borderSet, int firstRow, int lastRow, int firstCol, int lastCol) {

		int rightColor = 0;
		short rightFontSize = 0;
		int sheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		CellCoordinate c = new CellCoordinate(firstRow, firstCol, sheetIndex);

		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(c, sheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			BorderStyles borderSize = cellRenderer.getBorders();
			rightColor = borderColors.getRight();
			rightFontSize = borderSize.getRight();
		}

		boolean flag = true;
		int currentRow = firstRow;

		while (currentRow <= lastRow && flag) {
			int currentColumn = firstCol;

			// The test is strictly less than lastCol, so only the right borders of firstCol to
			// lastCol - 1 are compared. The reference is the right border of (firstRow, firstCol).
			while (currentColumn < lastCol && flag) {

				CellCoordinate coord2 = new CellCoordinate(currentRow, currentColumn, sheetIndex);
				CellRenderer cellRenderer1 = gridControl.getSheetModel().getCellViewAtRow(coord2, sheetIndex);

				int rightColor1 = 0;
				short rightFontSize1 = 0;

				if (cellRenderer1 != null) {
					BorderColors borderColors1 = cellRenderer1.getBorderColors();
					rightFontSize1 = cellRenderer1.getBorders().getRight();
					rightColor1 = borderColors1.getRight();
				}

				if (rightColor != rightColor1 || rightFontSize != rightFontSize1) {
					flag = false;
				}
				++currentColumn;
			}
			++currentRow;
		}

		if (!flag) {
			rightColor = -12303292;
			rightFontSize = (short) -1;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.VERTICAL, rightFontSize, rightColor);
		borderSet.add(borderSpec);
	}

	public final void addRowsLeftBorder(HashSet borderSet, CellRange range) {

		int leftColor = 0;
		short leftFontSize = 0;
		int firstRow = range.firstRow;
		int lastRow = range.lastRow;
		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		// Compares the left border of column 0 on rows firstRow to lastRow.
		CellCoordinate coord1 = new CellCoordinate(firstRow, 0, activeSheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(coord1, false, activeSheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			leftFontSize = cellRenderer.getBorders().getLeft();
			leftColor = borderColors.getLeft();
		}

		boolean flag = true;
		int currentRow = firstRow;

		while (currentRow <= lastRow && flag) {
			CellCoordinate coord2 = new CellCoordinate(currentRow, 0, activeSheetIndex);
			CellRenderer cellRenderer1 = gridControl.getSheetModel().getCellViewOrCreateAt(coord2, false, activeSheetIndex);

			int leftColor1 = 0;
			short leftFontSize1 = 0;

			if (cellRenderer1 != null) {
				BorderColors borderColors1 = cellRenderer1.getBorderColors();
				leftFontSize1 = cellRenderer1.getBorders().getLeft();
				leftColor1 = borderColors1.getLeft();
			}

			if (leftColor != leftColor1 || leftFontSize != leftFontSize1) {
				flag = false;
			}
			++currentRow;
		}

		if (!flag) {
			leftFontSize = (short) -1;
			leftColor = -12303292;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.LEFT, leftFontSize, leftColor);
		borderSet.add(borderSpec);
	}

	public final void addColumnsTopBorder(HashSet borderSet, CellRange range) {

		int topColor = 0;
		short topFontSize = 0;
		int firstCol = range.firstCol;
		int lastCol = range.lastCol;
		int sheetIndex = gridControl.getSheetModel().getActiveSheetIndex();

		gridControl.getSheetModel().getSheet().getLastRowIndex();
		// Compares the top border of row 0 across columns firstCol to lastCol.
		CellCoordinate par = new CellCoordinate(0, firstCol, sheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(par, sheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			topFontSize = cellRenderer.getBorders().getTop();
			topColor = borderColors.getTop();
		}

		boolean flag = true;
		int currentCol = firstCol;

		while (currentCol <= lastCol && flag) {
			CellCoordinate coordinate1 = new CellCoordinate(0, currentCol, sheetIndex);
			CellRenderer cellRenderer1 = gridControl.getSheetModel().getCellViewAtRow(coordinate1, sheetIndex);
			short topFontSize1 = 0;
			int topColor1 = 0;

			if (cellRenderer1 != null) {
				BorderColors borderColors1 = cellRenderer1.getBorderColors();
				topFontSize1 = cellRenderer1.getBorders().getTop();
				topColor1 = borderColors1.getTop();
			}
			if (topColor != topColor1 || topFontSize != topFontSize1) {
				flag = false;
			}
			++currentCol;
		}
		if (!flag) {
			topFontSize = (short) -1;
			topColor = -12303292;
		}
		BorderSpec borderSpec = new BorderSpec(BorderPosition.TOP, topFontSize, topColor);
		borderSet.add(borderSpec);
	}

	public final void addRowsTopBorder(HashSet borderSet, CellRange range) {

		int topColor = 0;
		short topFontSize = 0;
		int firstCol = range.firstCol;
		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		SheetData sheet = gridControl.getSheetModel().getSheet();
		int lastColumn = sheet.getLastColumnIndex();
		int firstRow = range.firstRow;
		sheet.getLastRowIndex();
		CellCoordinate coordinate = new CellCoordinate(firstRow, firstCol, activeSheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(coordinate, activeSheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			topFontSize = cellRenderer.getBorders().getTop();
			topColor = borderColors.getTop();
		}

		boolean flag = true;
		int currentCol = firstCol;

		// Columns run from firstCol up to and including getLastColumnIndex(), all on row firstRow.
		while (currentCol <= lastColumn && flag) {
			CellCoordinate currentCoordinate = new CellCoordinate(firstRow, currentCol, activeSheetIndex);
			CellRenderer currentCellRenderer = gridControl.getSheetModel().getCellViewAtRow(currentCoordinate, activeSheetIndex);
			short topFontSize1 = 0;
			int topColor1 = 0;

			if (currentCellRenderer != null) {
				BorderColors borderColors1 = currentCellRenderer.getBorderColors();
				topFontSize1 = currentCellRenderer.getBorders().getTop();
				topColor1 = borderColors1.getTop();
			}

			if (topColor != topColor1 || topFontSize != topFontSize1) {
				flag = false;
			}
			++currentCol;
		}

		if (!flag) {
			topFontSize = (short) -1;
			topColor = -12303292;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.TOP, topFontSize, topColor);
		borderSet.add(borderSpec);
	}

	public final void addColumnsBottomBorder(HashSet borderSet, CellRange range) {

		int bottomColor = 0;
		short bottomFontSize = 0;
		int firstCol = range.firstCol;
		int lastCol = range.lastCol;
		int currentSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		gridControl.getSheetModel().getSheet().getLastRowIndex();
		// Only row 1048576 is read, comparing bottom borders across columns firstCol to lastCol.
		CellCoordinate coord1 = new CellCoordinate(1048576, firstCol, currentSheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(coord1, currentSheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			bottomFontSize = cellRenderer.getBorders().getBottom();
			bottomColor = borderColors.getBottom();
		}

		boolean flag = true;
		int currentColumn = firstCol;

		while (currentColumn <= lastCol && flag) {
			CellCoordinate coord2 = new CellCoordinate(1048576, currentColumn, currentSheetIndex);
			CellRenderer cellRenderer1 = gridControl.getSheetModel().getCellViewAtRow(coord2, currentSheetIndex);
			short bottomFontSize1 = 0;
			int bottomColor1 = 0;

			if (cellRenderer1 != null) {
				BorderColors borderColors1 = cellRenderer1.getBorderColors();
				bottomFontSize1 = cellRenderer1.getBorders().getBottom();
				bottomColor1 = borderColors1.getBottom();
			}

			if (bottomColor != bottomColor1 || bottomFontSize != bottomFontSize1) {
				flag = false;
			}
			++currentColumn;
		}

		if (!flag) {
			bottomFontSize = (short) -1;
			bottomColor = -12303292;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.BOTTOM, bottomFontSize, bottomColor);
		borderSet.add(borderSpec);
	}

	public final void addRowsBottomBorder(HashSet borderSet, CellRange range) {

		int bottomColor = 0;
		short bottomFontSize = 0;
		int firstCol = range.firstCol;
		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		SheetData sheet = gridControl.getSheetModel().getSheet();
		int lastRow = range.lastRow;
		int lastColumn = sheet.getLastColumnIndex();
		// The reference is column 0 of lastRow, while the scan covers firstCol to
		// getLastColumnIndex(). Column 0 must therefore match every scanned cell.
		CellCoordinate coord3 = new CellCoordinate(lastRow, 0, activeSheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(coord3, activeSheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			bottomFontSize = cellRenderer.getBorders().getBottom();
			bottomColor = borderColors.getBottom();
		}

		boolean flag = true;
		int currentCol = firstCol;

		while (currentCol <= lastColumn && flag) {
			CellCoordinate coord = new CellCoordinate(lastRow, currentCol, activeSheetIndex);
			CellRenderer cellRenderer1 = gridControl.getSheetModel().getCellViewAtRow(coord, activeSheetIndex);

			short bottomFontSize1 = 0;
			int bottomColor1 = 0;

			if (cellRenderer1 != null) {
				BorderColors borderColors1 = cellRenderer1.getBorderColors();
				bottomFontSize1 = cellRenderer1.getBorders().getBottom();
				bottomColor1 = borderColors1.getBottom();
			}
			if (bottomColor != bottomColor1 || bottomFontSize != bottomFontSize1) {
				flag = false;
			}
			++currentCol;
		}

		if (!flag) {
			bottomFontSize = (short) -1;
			bottomColor = -12303292;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.BOTTOM, bottomFontSize, bottomColor);
		borderSet.add(borderSpec);
	}

	public final void addColumnsRightBorder(HashSet borderSet, CellRange range) {

		int rightColor = 0;
		short rightFontSize = 0;
		int lastCol = range.lastCol;
		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		int lastScannedRow = gridControl.getSheetModel().getSheet().getLastRowIndex() - 3;
		// Compares the right border of column lastCol on rows 0 through getLastRowIndex() - 3.
		CellCoordinate coord2 = new CellCoordinate(0, lastCol, activeSheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(coord2, activeSheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			rightFontSize = cellRenderer.getBorders().getRight();
			rightColor = borderColors.getRight();
		}

		boolean flag = true;
		int currentRow = 0;

		while (currentRow <= lastScannedRow && flag) {
			CellCoordinate coord1 = new CellCoordinate(currentRow, lastCol, activeSheetIndex);
			CellRenderer cellRenderer1 = gridControl.getSheetModel().getCellViewAtRow(coord1, activeSheetIndex);
			short rightFontSize1 = 0;
			int rightColor1 = 0;

			if (cellRenderer1 != null) {
				BorderColors borderColors1 = cellRenderer1.getBorderColors();
				rightFontSize1 = cellRenderer1.getBorders().getRight();
				rightColor1 = borderColors1.getRight();
			}

			if (rightColor != rightColor1 || rightFontSize != rightFontSize1) {
				flag = false;
			}
			++currentRow;
		}

		if (!flag) {
			rightFontSize = (short) -1;
			rightColor = -12303292;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.RIGHT, rightFontSize, rightColor);
		borderSet.add(borderSpec);
	}

	public final void addRowsRightBorder(HashSet borderSet, CellRange range) {

		int rightColor = 0;
		short rightFontSize = 0;
		int firstRow = range.firstRow;
		int lastRow = range.lastRow;
		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		int lastColumn = gridControl.getSheetModel().getSheet().getLastColumnIndex();

		// The column index is capped at 255; with a last column index of 300 column 255 is read.
		// Right borders are compared on rows firstRow to lastRow of that column.
		if (lastColumn > 255) {
			lastColumn = 255;
		}

		CellCoordinate coord2 = new CellCoordinate(firstRow, lastColumn, activeSheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(coord2, activeSheetIndex);

		if (cellRenderer != null) {
			BorderColors brdColors = cellRenderer.getBorderColors();
			rightFontSize = cellRenderer.getBorders().getRight();
			rightColor = brdColors.getRight();
		}

		boolean flag = true;
		int currentRow = firstRow;

		while (currentRow <= lastRow && flag) {
			CellCoordinate coord = new CellCoordinate(currentRow, lastColumn, activeSheetIndex);
			CellRenderer cellRenderer1 = gridControl.getSheetModel().getCellViewAtRow(coord, activeSheetIndex);

			short rightFontSize1 = 0;
			int rightColor1 = 0;

			if (cellRenderer1 != null) {
				BorderColors brdColors1 = cellRenderer1.getBorderColors();
				rightFontSize1 = cellRenderer1.getBorders().getRight();
				rightColor1 = brdColors1.getRight();
			}

			if (rightColor != rightColor1 || rightFontSize != rightFontSize1) {
				flag = false;
			}
			++currentRow;
		}

		if (!flag) {
			rightFontSize = (short) -1;
			rightColor = -12303292;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.RIGHT, rightFontSize, rightColor);
		borderSet.add(borderSpec);
	}

	public final void addRowsInnerBorders(HashSet borderSet, CellRange range) {

		int leftColor = 0;
		short leftFontSize = 0;
		int activeSheetIndex = gridControl.getSheetModel().getActiveSheetIndex();
		SheetData sheet = gridControl.getSheetModel().getSheet();
		int currentRow = range.firstRow;
		int lastRow = range.lastRow;
		int lastScannedColumn = sheet.getLastColumnIndex();
		// Columns 1 through getLastColumnIndex() - 3 are scanned, capped at 254. With a last column
		// index of 300 that is 254 and with 10 it is 7. The reference is column 1 of firstRow, and
		// left borders are compared.
		lastScannedColumn -= 3;

		if (lastScannedColumn > 254) {
			lastScannedColumn = 254;
		}

		CellCoordinate coord1 = new CellCoordinate(currentRow, 1, activeSheetIndex);
		CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewAtRow(coord1, activeSheetIndex);

		if (cellRenderer != null) {
			BorderColors borderColors = cellRenderer.getBorderColors();
			BorderStyles borderSize = cellRenderer.getBorders();
			leftColor = borderColors.getLeft();
			leftFontSize = borderSize.getLeft();
		}

		boolean flag = true;

		while (currentRow <= lastRow && flag) {
			int currentColumn = 1;

			while (currentColumn <= lastScannedColumn && flag) {
				CellCoordinate coord = new CellCoordinate(currentRow, currentColumn, activeSheetIndex);
				CellRenderer cellRenderer1 = gridControl.getSheetModel().getCellViewAtRow(coord, activeSheetIndex);
				short leftFontSize1 = 0;
				int leftColor1 = 0;

				if (cellRenderer1 != null) {
					BorderColors borderColors1 = cellRenderer1.getBorderColors();
					leftFontSize1 = cellRenderer1.getBorders().getLeft();
					leftColor1 = borderColors1.getLeft();
				}

				if (leftColor != leftColor1 || leftFontSize != leftFontSize1) {
					flag = false;
				}

				++currentColumn;

			}
			++currentRow;
		}

		if (!flag) {
			leftColor = -12303292;
			leftFontSize = (short) -1;
		}

		BorderSpec borderSpec = new BorderSpec(BorderPosition.VERTICAL, leftFontSize, leftColor);
		borderSet.add(borderSpec);
	}

	/**
	 * Applies the borders to a single cell (and to its merged range) and updates the facing borders of the
	 * neighbouring cells.
	 * 
	 * @param bordersSet
	 *            The borders to apply.
	 * @param coord
	 *            The cell coordinate.
	 * @param selectedSheetIndex
	 *            The sheet index.
	 */
	public final void propagateCellBorders(Set bordersSet, CellCoordinate coord, int selectedSheetIndex) {
		// The true overload is used without a null check, so it must return a renderer for coord.
		// The set is applied to this cell before the merge area and the neighbours are handled.
		CellRenderer mainCellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(coord, true, selectedSheetIndex);
		mainCellRenderer.applyBorders(bordersSet); // Apply the original borders

		// For a merged cell, the whole set is repeated on every cell of the merge area.
		if (gridControl.getCellGridControl().isMergedCell(coord.row, coord.column)) {
			collectRangeBorders(bordersSet, coord);
		}
		// Each side is mirrored on the neighbour that shares the edge: LEFT becomes that cell's
		// RIGHT, TOP becomes BOTTOM, and so on. Null entries in the set are skipped.
		for (BorderSpec bspec : (Set<BorderSpec>) bordersSet) {
			if (bspec != null) {
				BorderPosition pos = bspec.style;

				// Update the adjacent cell borders based on their position
				switch (pos) {
				case LEFT:
					// Row 0 and column 0 have no neighbour above or to the left.
					if (coord.column > 0) {
						CellCoordinate leftCell = new CellCoordinate(coord.row, coord.column - 1, selectedSheetIndex);
						CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(leftCell, false, selectedSheetIndex);

						if (adjacentCellRenderer != null && adjacentCellRenderer.getCell() != null) {
							BorderSpec bspec1 = new BorderSpec(BorderPosition.RIGHT, bspec.fontSize, bspec.color);
							adjacentCellRenderer.applyBorder(bspec1);

						}
					}
					break;

				case TOP:

					if (coord.row > 0) {
						CellCoordinate topCell = new CellCoordinate(coord.row - 1, coord.column, selectedSheetIndex);
						CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(topCell, false, selectedSheetIndex);

						if (adjacentCellRenderer != null && adjacentCellRenderer.getCell() != null) {
							BorderSpec bspec1 = new BorderSpec(BorderPosition.BOTTOM, bspec.fontSize, bspec.color);
							adjacentCellRenderer.applyBorder(bspec1);

						}
					}
					break;

				case RIGHT: {
					CellCoordinate rightCell = new CellCoordinate(coord.row, coord.column + 1, selectedSheetIndex);
					CellRenderer adjacentCellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(rightCell, false, selectedSheetIndex);

					if (adjacentCellRenderer != null && adjacentCellRenderer.getCell() != null) {
						BorderSpec bspec1 = new BorderSpec(BorderPosition.LEFT, bspec.fontSize, bspec.color);
						adjacentCellRenderer.applyBorder(bspec1);

					}

					break;
				}

				case BOTTOM: {
					CellCoordinate bottomCell = new CellCoordinate(coord.row + 1, coord.column, selectedSheetIndex);
					CellRenderer adjacentCellRend = gridControl.getSheetModel().getCellViewOrCreateAt(bottomCell, false, selectedSheetIndex);

					if (adjacentCellRend != null && adjacentCellRend.getCell() != null) {
						BorderSpec bspec1 = new BorderSpec(BorderPosition.TOP, bspec.fontSize, bspec.color);
						adjacentCellRend.applyBorder(bspec1);

					}
					break;
				}

				case NONE: {

					// NONE sets the facing border of each of the four neighbours, where one
					// exists, to size 0 and colour 0.
					if (coord.column > 0) {
						CellCoordinate leftCellCoordinate = new CellCoordinate(coord.row, coord.column - 1, selectedSheetIndex);
						CellRenderer leftcellrenderer = gridControl.getSheetModel().getCellViewOrCreateAt(leftCellCoordinate, false, selectedSheetIndex);

						if (leftcellrenderer != null && leftcellrenderer.getCell() != null) {
							BorderSpec bspec1 = new BorderSpec(BorderPosition.RIGHT, 0, 0);
							leftcellrenderer.applyBorder(bspec1);

						}
					}

					if (coord.row > 0) {
						CellCoordinate topCellCoordinate = new CellCoordinate(coord.row - 1, coord.column, selectedSheetIndex);
						CellRenderer topCellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(topCellCoordinate, false, selectedSheetIndex);

						if (topCellRenderer != null && topCellRenderer.getCell() != null) {
							BorderSpec bspec1 = new BorderSpec(BorderPosition.BOTTOM, 0, 0);
							topCellRenderer.applyBorder(bspec1);

						}
					}

					CellCoordinate rightCellCoordinate = new CellCoordinate(coord.row, coord.column + 1, selectedSheetIndex);
					CellRenderer rightCellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(rightCellCoordinate, false, selectedSheetIndex);

					if (rightCellRenderer != null && rightCellRenderer.getCell() != null) {
						BorderSpec bspec1 = new BorderSpec(BorderPosition.LEFT, 0, 0);
						rightCellRenderer.applyBorder(bspec1);

					}

					CellCoordinate bottomBorderCell = new CellCoordinate(coord.row + 1, coord.column, selectedSheetIndex);
					CellRenderer bottomCellRenderer = gridControl.getSheetModel().getCellViewOrCreateAt(bottomBorderCell, false, selectedSheetIndex);

					if (bottomCellRenderer != null && bottomCellRenderer.getCell() != null) {
						BorderSpec bspec1 = new BorderSpec(BorderPosition.TOP, 0, 0);
						bottomCellRenderer.applyBorder(bspec1);

					}
					break;
				}

				default:
					break;
				}
			}
		}
	}

	/**
	 * Applies the borders to a single cell, a range of cells, whole columns or whole rows.
	 * 
	 * @param borderSet
	 *            The borders to apply.
	 * @param range
	 *            The selected range.
	 * @param selectedSheetIndex
	 *            The sheet index.
	 */
	public final void applyRangeBorders(Set borderSet, CellRange range, int selectedSheetIndex) {
		RangeBorderRequest borderSelection = new RangeBorderRequest(this, borderSet, range, selectedSheetIndex);
		WorkbookModel workbookModel = borderSelection.sheet.gridControl.getSheetModel().getWorkbookModel();

		// Exactly one branch runs. A selection that is neither a full column nor a full row is
		// painted cell by cell. Otherwise the column test comes before the row test, so a
		// selection that is both a full column and a full row is handled as columns.
		if (!borderSelection.borderStyle.isFullColumn() && !borderSelection.borderStyle.isFullRow()) {

			if (borderSelection.borderStyle.isSingleCell()) {
				borderSelection.sheet.propagateCellBorders(borderSelection.borderSet, new CellCoordinate(borderSelection.borderStyle.firstRow, borderSelection.borderStyle.firstCol, borderSelection.borderIndex),
						borderSelection.borderIndex);
			} else {
				CellBorderPainter painter = borderSelection.sheet;
				Set borders = borderSelection.borderSet;
				CellRange selection = borderSelection.borderStyle;
				int sheetIndex = borderSelection.borderIndex;

				int fromRow = selection.firstRow;
				int toRow = selection.lastRow;
				int fromCol = selection.firstCol;
				int toCol = selection.lastCol;

				// Each border in the set goes on its own edge of the range. Where there is a
				// neighbour outside the range, the mirrored border is also written to it, so both
				// cells carry the same value for the shared edge.
				for (BorderSpec bs : (Set<BorderSpec>) borders) {
					BorderPosition currentPosition = bs.style;

					switch (currentPosition) {
					case LEFT:
						for (int currentRow = fromRow; currentRow <= toRow; currentRow++) {
							CellCoordinate currentCell = new CellCoordinate(currentRow, selection.firstCol, sheetIndex);
							// The true overload is used without a null check, so it must return a
							// renderer for every cell of the selection. Neighbours use the false
							// overload and are skipped when there is no renderer or no cell, so no
							// neighbour cell is created here.
							CellRenderer currentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(currentCell, true, sheetIndex);
							currentRenderer.applyBorder(bs);

							// adjacent to the left.
							if (currentCell.column > 0) {
								CellCoordinate adjacentCell = new CellCoordinate(currentCell.row, currentCell.column - 1, sheetIndex);
								CellRenderer adjacentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(adjacentCell, false, sheetIndex);

								if (adjacentRenderer != null && adjacentRenderer.getCell() != null) {
									BorderSpec newBorderSpec = new BorderSpec(BorderPosition.RIGHT, bs.fontSize, bs.color);
									adjacentRenderer.applyBorder(newBorderSpec);
								}
							}

							// A merged cell will appear like a single cell, so the border goes to its whole range.
							if (painter.gridControl.getCellGridControl().isMergedCell(currentCell.row, currentCell.column)) {
								painter.collectRangeBorders(borders, currentCell);
							}
						}
						break;

					case TOP:
						for (int currentColumn = fromCol; currentColumn <= toCol; currentColumn++) {
							CellCoordinate currentCell = new CellCoordinate(fromRow, currentColumn, sheetIndex);
							CellRenderer currentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(currentCell, true, sheetIndex);
							currentRenderer.applyBorder(bs);

							if (painter.gridControl.getCellGridControl().isMergedCell(currentCell.row, currentCell.column)) {
								painter.collectRangeBorders(borders, currentCell);
							}

							// adjust the cell above as well.
							if (currentCell.row > 0) {
								CellCoordinate aboveCell = new CellCoordinate(currentCell.row - 1, currentCell.column, sheetIndex);
								CellRenderer aboveRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(aboveCell, false, sheetIndex);

								if (aboveRenderer != null && aboveRenderer.getCell() != null) {
									BorderSpec newBorderSpec = new BorderSpec(BorderPosition.BOTTOM, bs.fontSize, bs.color);
									aboveRenderer.applyBorder(newBorderSpec);
								}
							}
						}
						break;

					case RIGHT:
						for (int currentRow = fromRow; currentRow <= toRow; currentRow++) {
							CellCoordinate currentCell = new CellCoordinate(currentRow, selection.lastCol, sheetIndex);
							CellRenderer currentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(currentCell, true, sheetIndex);
							currentRenderer.applyBorder(bs);

							if (painter.gridControl.getCellGridControl().isMergedCell(currentCell.row, currentCell.column)) {
								painter.collectRangeBorders(borders, currentCell);
							}

							// Adjust the adjacent cell as well.
							if ((currentCell.column + 1) < 16384) {
								CellCoordinate adjacentCell = new CellCoordinate(currentCell.row, currentCell.column + 1, sheetIndex);
								CellRenderer adjacentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(adjacentCell, false, sheetIndex);

								if (adjacentRenderer != null && adjacentRenderer.getCell() != null) {
									BorderSpec newBorderSpec = new BorderSpec(BorderPosition.LEFT, bs.fontSize, bs.color);
									adjacentRenderer.applyBorder(newBorderSpec);
								}
							}
						}
						break;

					case BOTTOM:
						for (int currentColumn = fromCol; currentColumn <= toCol; currentColumn++) {
							CellCoordinate currentCell = new CellCoordinate(toRow, currentColumn, sheetIndex);
							CellRenderer currentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(currentCell, true, sheetIndex);
							currentRenderer.applyBorder(bs);

							if (painter.gridControl.getCellGridControl().isMergedCell(currentCell.row, currentCell.column)) {
								painter.collectRangeBorders(borders, currentCell);
							}

							// Adjust the adjacent cell also.
							if ((currentCell.row + 1) < 1048576) {
								CellCoordinate adjacentCell = new CellCoordinate(currentCell.row + 1, currentCell.column, sheetIndex);
								CellRenderer adjacentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(adjacentCell, false, sheetIndex);

								if (adjacentRenderer != null && adjacentRenderer.getCell() != null) {
									BorderSpec newBorderSpec = new BorderSpec(BorderPosition.TOP, bs.fontSize, bs.color);
									adjacentRenderer.applyBorder(newBorderSpec);
								}
							}
						}
						break;

					case NONE:
						// NONE applies the whole set to each cell, then zeroes the facing border
						// on all four neighbours, including neighbours that lie inside the range.
						for (int currentRow = fromRow; currentRow <= toRow; currentRow++) {
							for (int currentColumn = fromCol; currentColumn <= toCol; currentColumn++) {
								CellCoordinate currentCell = new CellCoordinate(currentRow, currentColumn, sheetIndex);
								CellRenderer currentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(currentCell, true, sheetIndex);
								currentRenderer.applyBorders(borders);

								if (painter.gridControl.getCellGridControl().isMergedCell(currentCell.row, currentCell.column)) {
									painter.collectRangeBorders(borders, currentCell);
								}

								// Adjust the adjacent cells also.
								if (currentCell.column > 0) {
									CellCoordinate adjacentCell = new CellCoordinate(currentCell.row, currentCell.column - 1, sheetIndex);
									CellRenderer adjacentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(adjacentCell, false, sheetIndex);

									if (adjacentRenderer != null && adjacentRenderer.getCell() != null) {
										BorderSpec newBorderSpec = new BorderSpec(BorderPosition.RIGHT, 0, 0);
										adjacentRenderer.applyBorder(newBorderSpec);
									}
								}

								if (currentCell.row > 0) {
									CellCoordinate adjacentCell = new CellCoordinate(currentCell.row - 1, currentCell.column, sheetIndex);
									CellRenderer adjacentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(adjacentCell, false, sheetIndex);

									if (adjacentRenderer != null && adjacentRenderer.getCell() != null) {
										BorderSpec newBorderSpec = new BorderSpec(BorderPosition.BOTTOM, 0, 0);
										adjacentRenderer.applyBorder(newBorderSpec);
									}
								}

								CellCoordinate rightCell = new CellCoordinate(currentCell.row, currentCell.column + 1, sheetIndex);
								CellRenderer rightRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(rightCell, false, sheetIndex);

								if (rightRenderer != null && rightRenderer.getCell() != null) {
									BorderSpec newBorderSpec = new BorderSpec(BorderPosition.LEFT, 0, 0);
									rightRenderer.applyBorder(newBorderSpec);
								}

								CellCoordinate belowCell = new CellCoordinate(currentCell.row + 1, currentCell.column, sheetIndex);
								CellRenderer belowRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(belowCell, false, sheetIndex);

								if (belowRenderer != null && belowRenderer.getCell() != null) {
									BorderSpec newBorderSpec = new BorderSpec(BorderPosition.TOP, 0, 0);
									belowRenderer.applyBorder(newBorderSpec);
								}
							}
						}
						break;

					case HORIZONTAL:
						// Apply bottom borders to every row except the last one.
						for (int currentColumn = fromCol; currentColumn <= toCol; currentColumn++) {
							// A one-row range gets no horizontal borders. Each inner line is
							// written twice: as BOTTOM on the upper cell and as TOP on the lower
							// cell.
							for (int currentRow = fromRow; currentRow <= toRow - 1; currentRow++) {
								CellCoordinate currentCell = new CellCoordinate(currentRow, currentColumn, sheetIndex);
								CellRenderer currentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(currentCell, true, sheetIndex);
								BorderSpec borderStyle = new BorderSpec(BorderPosition.BOTTOM, bs.fontSize, bs.color);
								currentRenderer.applyBorder(borderStyle);

								if (painter.gridControl.getCellGridControl().isMergedCell(currentCell.row, currentCell.column)) {
									painter.collectRangeBorders(borders, currentCell);
								}

								// Adjust the adjacent cell also.
								if ((currentCell.row + 1) < 1048576) {
									CellCoordinate adjacentCell = new CellCoordinate(currentCell.row + 1, currentCell.column, sheetIndex);
									CellRenderer adjacentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(adjacentCell, false, sheetIndex);

									if (adjacentRenderer != null && adjacentRenderer.getCell() != null) {
										BorderSpec newBorderSpec = new BorderSpec(BorderPosition.TOP, bs.fontSize, bs.color);
										adjacentRenderer.applyBorder(newBorderSpec);
									}
								}
							}
						}
						break;

					case VERTICAL:
						// Apply right borders to every column except the last one.
						for (int currentRow = fromRow; currentRow <= toRow; currentRow++) {
							// A one-column range gets no vertical borders. Column + 1 never passes
							// toCol, so no bound check is needed before mirroring LEFT to the
							// right-hand cell.
							for (int currentColumn = fromCol; currentColumn <= toCol - 1; currentColumn++) {
								CellCoordinate currentCell = new CellCoordinate(currentRow, currentColumn, sheetIndex);
								CellRenderer currentCellRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(currentCell, true, sheetIndex);
								BorderSpec borderStyle = new BorderSpec(BorderPosition.RIGHT, bs.fontSize, bs.color);
								currentCellRenderer.applyBorder(borderStyle);

								if (painter.gridControl.getCellGridControl().isMergedCell(currentCell.row, currentCell.column)) {
									painter.collectRangeBorders(borders, currentCell);
								}
								// Update the adjacent cell as well.
								CellCoordinate adjacentCell = new CellCoordinate(currentCell.row, currentCell.column + 1, sheetIndex);
								CellRenderer adjacentRenderer = painter.gridControl.getSheetModel().getCellViewOrCreateAt(adjacentCell, false, sheetIndex);

								if (adjacentRenderer != null && adjacentRenderer.getCell() != null) {
									BorderSpec newBorderSpec = new BorderSpec(BorderPosition.LEFT, bs.fontSize, bs.color);
									adjacentRenderer.applyBorder(newBorderSpec);

								}
							}
						}
						break;

					default:
						break;
					}
				}
			}
		} else if (borderSelection.borderStyle.isFullColumn()) {
			CellBorderPainter painter = borderSelection.sheet;
			Set borders = borderSelection.borderSet;
			CellRange selection = borderSelection.borderStyle;
			int sheetIndex = borderSelection.borderIndex;
			int fromCol = selection.getRange().firstCol;
			int toCol = selection.getRange().lastCol;
			SheetData cellsheet = workbookModel.getSheetAt(sheetIndex);

			for (BorderSpec bs : (Set<BorderSpec>) borders) {
				BorderPosition currentPosition = bs.style;

				// The border loop is outside the column loop, so each border makes and stores its
				// own copy for every column. The full-row branch instead makes one copy per row
				// and applies every border to it.
				for (int currentColumn = fromCol; currentColumn <= toCol; currentColumn++) {
					painter.gridControl.getSheetModel().invalidateColumn(currentColumn);
					CellFormatStyle style = cellsheet.getColumnFormat(currentColumn);

					// The new style object comes from addFont and is filled with copyFrom before
					// any change, so the object returned by getColumnFormat is not modified here. The
					// copy only takes effect when setColumnStyle stores it below.
					CellFormatStyle newStyle = workbookModel.addFont(style);
					newStyle.copyFrom(style);

					// The size is narrowed to short, which keeps only the low 16 bits, so 70000
					// becomes 4464. The colour is split into its ARGB channels; for example
					// 0xFF336699 gives a=255, r=51, g=102, b=153.
					short bsize = (short) bs.fontSize;
					int a = Color.alpha(bs.color);
					int r = Color.red(bs.color);
					int g = Color.green(bs.color);
					int b = Color.blue(bs.color);

					switch (currentPosition) {
					case LEFT:
						// Only the first column takes the left border, written through
						// setLeftBorderStyle and setLeftBorderArgb. On the column to its left, the
						// setRightBorderStyle and setRightBorderArgb pair is zeroed, which is the
						// pair the RIGHT case writes. Unlike the cell-range branch, that neighbour
						// is cleared rather than given the mirrored border.
						if (currentColumn == fromCol) {
							newStyle.setLeftBorderStyle(bsize);
							newStyle.setLeftBorderArgb(a, r, g, b);

							CellFormatStyle previousStyle = cellsheet.getColumnFormat(currentColumn - 1);

							// The neighbour is left untouched when it is null or when its
							// getPhysicalRowCount equals the sheet's getDefaultCellStyleIndex.
							if (previousStyle != null && previousStyle.getPhysicalRowCount() != cellsheet.getDefaultCellStyleIndex()) {
								previousStyle.setRightBorderArgb(0, 0, 0, 0);
								previousStyle.setRightBorderStyle((short) 0);
							}
						}
						break;

					case RIGHT:
						// Only the last column takes the right border (setRightBorderStyle and
						// setRightBorderArgb). On the column to its right, the setLeftBorderStyle
						// and setLeftBorderArgb pair written by the LEFT case is zeroed.
						if (currentColumn == toCol) {
							newStyle.setRightBorderStyle(bsize);
							newStyle.setRightBorderArgb(a, r, g, b);

							CellFormatStyle nextStyle = cellsheet.getColumnFormat(currentColumn + 1);

							if (nextStyle != null && nextStyle.getPhysicalRowCount() != cellsheet.getDefaultCellStyleIndex()) {
								nextStyle.setLeftBorderArgb(0, 0, 0, 0);
								nextStyle.setLeftBorderStyle((short) 0);
							}
						}
						break;

					case NONE:
						// NONE zeroes all four size and colour pairs of the copy. Neighbouring
						// columns are not touched.
						newStyle.setLeftBorderStyle((short) 0);
						newStyle.setLeftBorderArgb(0, 0, 0, 0);
						newStyle.setRightBorderStyle((short) 0);
						newStyle.setRightBorderArgb(0, 0, 0, 0);
						newStyle.setBottomBorderStyle((short) 0);
						newStyle.setBottomBorderArgb(0, 0, 0, 0);
						newStyle.setTopBorderStyle((short) 0);
						newStyle.setTopBorderArgb(0, 0, 0, 0);
						break;

					case HORIZONTAL:
						// Every selected column gets the setBottomBorderStyle and
						// setBottomBorderArgb pair, with no special case for the edges.
						newStyle.setBottomBorderStyle(bsize);
						newStyle.setBottomBorderArgb(a, r, g, b);
						break;

					case VERTICAL:
						// Interior columns get both pairs. The first column gets only the
						// setRightBorderStyle/setRightBorderArgb pair and the last column only the
						// setLeftBorderStyle/setLeftBorderArgb pair. A single-column selection
						// matches the fromCol test first, so it gets only the first column's pair.
						if (currentColumn != fromCol && currentColumn != toCol) {
							newStyle.setLeftBorderStyle(bsize);
							newStyle.setLeftBorderArgb(a, r, g, b);
							newStyle.setRightBorderStyle(bsize);
							newStyle.setRightBorderArgb(a, r, g, b);
						} else if (currentColumn == fromCol) {
							newStyle.setRightBorderStyle(bsize);
							newStyle.setRightBorderArgb(a, r, g, b);
						} else if (currentColumn == toCol) {
							newStyle.setLeftBorderStyle(bsize);
							newStyle.setLeftBorderArgb(a, r, g, b);
						}
						break;

					default:
						break;
					} // ... switch(currentPosition)

					cellsheet.setColumnStyle(currentColumn, newStyle);
				}
			}
		} else if (borderSelection.borderStyle.isFullRow()) {
			CellBorderPainter painter = borderSelection.sheet;
			Set borders = borderSelection.borderSet;
			CellRange selection = borderSelection.borderStyle;
			int sheetIndex = borderSelection.borderIndex;
			int fromRow = selection.getRange().firstRow;
			int toRow = selection.getRange().lastRow;
			SheetData cellsheet = workbookModel.getSheetAt(sheetIndex);

			for (int currentRow = fromRow; currentRow <= toRow; currentRow++) {
				painter.gridControl.getSheetModel().invalidateRow(currentRow);
				Row crow = cellsheet.createRow(currentRow);
				if (crow == null) { // this row has not been defined yet
					// Applying a full-row border can create a row that did not exist before, so
					// every row in the selection has a style to copy.
					crow = cellsheet.getRow(currentRow);
				}
				CellFormatStyle rowStyle = crow.getStyle();

				CellFormatStyle newStyle = workbookModel.addFont(rowStyle);

				newStyle.copyFrom(rowStyle);

				// All borders are applied to the same copy, which is stored once per row by
				// setSheet after this loop.
				for (BorderSpec bs : (Set<BorderSpec>) borders) {
					BorderPosition currentPosition = bs.style;

					short bsize = (short) bs.fontSize;
					int a = Color.alpha(bs.color);
					int r = Color.red(bs.color);
					int g = Color.green(bs.color);
					int b = Color.blue(bs.color);

					switch (currentPosition) {
					case TOP:
						if (currentRow == fromRow) {
							// apply this border to the current row
							newStyle.setTopBorderStyle(bsize);
							newStyle.setTopBorderArgb(a, r, g, b);

							// Clear the bottom border of the row above.
							if (currentRow > 0) {
								Row topRow = cellsheet.createRow(currentRow - 1);
								// The row above is left untouched when it is missing, has no
								// style, or its getPhysicalRowCount equals the sheet's
								// getDefaultCellStyleIndex.
								if (topRow != null && topRow.getStyle() != null && topRow.getStyle().getPhysicalRowCount() != cellsheet.getDefaultCellStyleIndex()) {
									topRow.getStyle().setBottomBorderStyle((short) 0);
									topRow.getStyle().setBottomBorderArgb(0, 0, 0, 0);
								}
							}
						}

						break;

					case BOTTOM:
						if (currentRow == toRow) {
							// Color the current row cells.
							newStyle.setBottomBorderStyle(bsize);
							newStyle.setBottomBorderArgb(a, r, g, b);

							// Clear the top border of the row below.
							if (currentRow < 1048576) {
								Row btnRow = cellsheet.createRow(currentRow + 1);
								if (btnRow != null && btnRow.getStyle() != null && btnRow.getStyle().getPhysicalRowCount() != cellsheet.getDefaultCellStyleIndex()) {
									btnRow.getStyle().setTopBorderStyle((short) 0);
									btnRow.getStyle().setTopBorderArgb(0, 0, 0, 0);
								}
							}
						}
						break;

					case NONE:
						newStyle.setLeftBorderStyle((short) 0);
						newStyle.setLeftBorderArgb(0, 0, 0, 0);
						newStyle.setRightBorderStyle((short) 0);
						newStyle.setRightBorderArgb(0, 0, 0, 0);
						newStyle.setBottomBorderStyle((short) 0);
						newStyle.setBottomBorderArgb(0, 0, 0, 0);
						newStyle.setTopBorderStyle((short) 0);
						newStyle.setTopBorderArgb(0, 0, 0, 0);
						break;

					case HORIZONTAL:
						// Interior rows get both pairs, the first row only
						// setBottomBorderStyle/setBottomBorderArgb, and the last row only
						// setTopBorderStyle/setTopBorderArgb. The three tests are independent, so a
						// single-row selection (fromRow == toRow) gets both pairs. This differs
						// from the single-column VERTICAL case.
						if (currentRow != fromRow && currentRow != toRow) {
							newStyle.setBottomBorderStyle(bsize);
							newStyle.setBottomBorderArgb(a, r, g, b);
							newStyle.setTopBorderStyle(bsize);
							newStyle.setTopBorderArgb(a, r, g, b);
						}

						if (currentRow == fromRow) {
							newStyle.setBottomBorderStyle(bsize);
							newStyle.setBottomBorderArgb(a, r, g, b);
						}

						if (currentRow == toRow) {
							newStyle.setTopBorderStyle(bsize);
							newStyle.setTopBorderArgb(a, r, g, b);

						}

						break;

					case VERTICAL:
						// Every selected row gets both the left and the right pair.
						newStyle.setLeftBorderStyle(bsize);
						newStyle.setLeftBorderArgb(a, r, g, b);
						newStyle.setRightBorderStyle(bsize);
						newStyle.setRightBorderArgb(a, r, g, b);
						break;

					default:
						break;
					}
				}
				crow.setStyle(newStyle);
			}
		}
	}
}
