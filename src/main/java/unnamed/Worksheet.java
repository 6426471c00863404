/*
 * Holds one spreadsheet sheet: rows reached through 1-based keys in the inherited m_objIds map and
 * 0-based indices in the sorted rowIds set, column ranges carrying widths and styles, merged-range
 * strings, table references, and picture, chart and shape anchor lists. Inserting or deleting rows
 * or columns first moves hyperlink entries, then the row entries or cells, then goes through
 * shiftRows or shiftColumns, which adjust merged regions, table areas and the formulas of every
 * sheet in the workbook, and finally moves the drawing anchors. removeRows, deleteRows and
 * deleteColumns return a map from CellCoordinate to formula text as it was before the shift.
 * getLastRowIndex and getLastColumnIndex recompute the sheet's extent from its dimension and
 * anchors and store it in newLastRow and newLastCol, which expandLastRow and expandLastColumn only
 * raise. Until an XlsxWorkbook is set, and after it is disposed, the anchor getters return empty
 * immutable lists.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.ss.formula.ptg.AreaPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaParseException;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each row lives in SharedObjectCache; m_objIds maps a row's 0-based index plus one to its cache
 * key, and rowIds keeps the matching 0-based indices, so both must change together, as putRowId,
 * removeRowEntry and removeRow do.
 */
public final class Worksheet extends ObjectIdCollection implements SheetData {
    /**
     * Locked on the list itself while its entries are read or changed. Ranges may overlap: width
     * lookups take the last range covering a column, style lookups the first.
     */
    private final List columnRanges = new ArrayList();

    /**
     * 0.0 means unset; getDefaultColumnWidth then returns 8.
     */
    private double defaultColWidth = 0.0;

    /**
     * Set by markAsChartSheet and reported by isIterative.
     */
    private boolean isChartSheet = false;
    /**
     * Elements are read as PageSetup, whose margin getters act as anchor rows and columns in the
     * shift and extent methods.
     */
    private List pictures = new ArrayList();

    /**
     * Elements are read as ChartFrame; null elements are skipped by the shift and extent methods.
     */
    private List charts = new ArrayList();
    /**
     * Elements are read as ShapeAnchor; getShapes sorts this list in place with
     * ShapeAnchor.COMPARATOR.
     */
    private List shapes = new ArrayList();
	private String activePane;
    
    /**
     * Null until addSheetView; only the first view is consulted, by isGridlinesShown.
     */
    List sheetViewList;
    private short activeColumnNumber;
    private int activeRowNumber;
    private String state;
    private String drawingRId;
    private boolean isSheetInited;
    /**
     * Ids passed to addTable, recorded even when loading the table part failed with an I/O or XML
     * error.
     */
    private HashSet tableIds;
    /**
     * TableInfo per id from addTableRef; their reference areas move with row and column shifts.
     * Null until the first addTableRef.
     */
    private HashMap tableIdToRefsMap;
    /**
     * Widths set through setColumnWidth, keyed by column index; set to null whenever a column is
     * inserted or removed, since the keys would then name the wrong columns.
     */
    private HashMap colWidths;
    /**
     * 0-based row indices kept in ascending order; the row moves copy it into an array first and
     * rely on that order.
     */
    private final Set rowIds = new TreeSet();
    private SheetViews sheetViews;
    private String topLeftCell;
    /**
     * In points; getDefaultRowHeightTwips converts it.
     */
    private double defaultRowHeight;
    private SheetDimension sheetDimension;
    /**
     * Range strings as given to addMergedRegion, which skips duplicates; null until the first one.
     * The shift methods remove and re-append every matched entry, so list order is not kept.
     */
    private List mergedCellRegions;
    /**
     * Its id tells this sheet apart from the others when the shift methods walk the workbook's
     * sheets.
     */
    private transient WorkbookSheet sheetPart;

    /**
     * Supplies sheet indices and formula contexts, and decides whether the anchor getters return
     * the stored lists.
     */
    private transient XlsxWorkbook workbook;

    
    /**
     * Used only by create, which fills in the dimension, views, row height and init flag
     * afterwards.
     */
    private Worksheet(final PropertyBinding sheetBinding) {
        super(sheetBinding);
    }

    /**
     * Sets up a loaded sheet without sheet views; isSheetInited stays false until init runs.
     */
    public Worksheet(final PropertyBinding sheetBinding,
                     final WorkbookSheet sheetPart, 
                     final XlsxWorkbook binaryWorkbook) {
        super(sheetBinding);
        this.sheetPart = sheetPart;
        this.sheetDimension = new SheetDimension();
        this.workbook = binaryWorkbook;
        // As in create: 15 points until the part's sheetFormatPr gives its own.
        this.setDefaultRowHeight(15.0);
    }

    /**
     * workbook stays unset, so the anchor lists read as empty until setWorkbook(XlsxWorkbook) is
     * called.
     */
    public static Worksheet create(final PropertyBinding sheetBinding) {
        final Worksheet worksheet = new Worksheet(sheetBinding);
        final SheetDimension cellRange = new SheetDimension();
        worksheet.sheetDimension = cellRange;
        final SheetViews views = new SheetViews();
        worksheet.setSheetViews(views);
        final SheetView view = new SheetView();
        worksheet.addSheetView(view);
        worksheet.setDefaultRowHeight(15.0);
        // Marked ready without init, so syncSheetId is not run for a sheet built here.
        worksheet.isSheetInited = true;
        return worksheet;
    }

    /**
     * Remove a row from this sheet.  All rows after the row that is being
     * removed will automatically be shifted up by 1 row.
     * 
     * @param rowToRemove row index to remove (0-based)
     */
    private HashMap removeRow(final int rowToRemove) {
    	// Starts empty so a failed collection step below still leaves an empty map to return.
    	HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
        // Snapshot taken before removal; the position found in it is reused on the array read
        // after removal.
        final Integer[] rowIds = (Integer[])this.rowIds.toArray(new Integer[this.rowIds.size()]);
        // shift drawings pointing to this row
        shiftDrawingRows(rowToRemove, -1);
        try {
			// Called for its side effect of refreshing newLastRow; the value is discarded.
			getLastRowIndex();
			// Formulas are gathered before any row moves, with a shift of -1 starting at the row
			// after the removed one; rowFormulaChanges also writes back the formulas its check
			// reports as changed.
			updatedFormulas = rowFormulaChanges(rowToRemove + 1);
		} catch (Exception e) {
			
		}
        int i = 0;
        // Advances i to the first stored index not below rowToRemove.
        while (i < rowIds.length && rowIds[i].intValue() < rowToRemove) {
            i++;
        }
        // A row with no stored entry is not removed, but the rows below it still move up.
        if (i < rowIds.length && rowIds[i].intValue() == rowToRemove) {
            this.rowIds.remove((rowToRemove));
            this.m_objIds.remove(rowToRemove + 1);
        }
        // Whether or not an entry was removed, position i in this array now holds the first row
        // below rowToRemove.
        final Integer[] updatedRowIds = (Integer[])this.rowIds.toArray(new Integer[this.rowIds.size()]);
        // Ascending order frees each target key before it is reused: the row at k moves to k - 1
        // only after the row at k - 1 has moved or been removed. Example: the row at index 5 moves
        // to index 4, its key 6 becomes 5 and its rowIndex is set to 5.
        while (i < updatedRowIds.length) {
            final Integer updatedId = updatedRowIds[i].intValue() + 1;
            ((SheetRow)this.getRow(updatedId - 1)).rowIndex = updatedId.intValue() - 1;
            this.m_objIds.put(updatedId - 1, this.m_objIds.get(updatedId));
            this.m_objIds.remove(updatedId);
            this.rowIds.add(updatedRowIds[i].intValue() - 1);
            this.rowIds.remove(updatedRowIds[i]);
            i++;
        }
     
		// Merged regions, table areas and formulas shift up starting from the row after the
		// removed one; the returned map is not used here.
		int n = rowToRemove + 1;
		
		try {
			shiftRows(n, getLastRowIndex(), -1);
		} catch (Exception e) {
			
		}
        
		// Anchors lying only in the removed row are dropped; later ones move up.
		shiftRowAnchors(rowToRemove, -1);
		
        return updatedFormulas;
    }

    /**
     * Shifts rows initialRow through lastRow by n: merged regions, then this sheet's table areas,
     * then formulas on this sheet and on every other sheet, using one shifter built for this
     * sheet's index. Coordinates in the returned map carry this sheet's index even for cells on
     * other sheets, since this is passed as m_doc. A FormulaParseException ends the remaining work
     * silently, other errors are logged, and what was gathered so far is returned; merged-region
     * errors are outside the try and propagate.
     */
    private HashMap shiftRows(final int initialRow, final int lastRow, final int n) {
		HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
		
		shiftMergedRegionsRows(initialRow, lastRow, n);
		
		try {
			if (this.tableIdToRefsMap != null) {
			// Table areas use sheet index 0 both for the shifter and for the adjust call, so the
			// two match whatever this sheet's position; rows up to 65535 are covered.
			final FormulaShifter shifter = FormulaShifter.createForRowShift(0, initialRow, 65535, n);
					for (final Object next : this.tableIdToRefsMap.values()) {
					final TableInfo info = (TableInfo)next;
					final FormulaContext ctx = FormulaContext.forWorkbook(this.workbook);
					// The stored reference is parsed into one AreaPtg and written back only when
					// the shifter reports a change.
					final AreaPtg area = new AreaPtg(info.reference);
					final Ptg[] ptgs = { area };
					if (shifter.adjustFormulaForRowsShifting(ptgs, 0)) {
						info.reference = FormulaRenderer.toFormulaString(ctx, ptgs);
					}
				}
			}
		
		short sheetIndex = (short) this.workbook.indexOfSheet(this);
		FormulaShifter shifter = FormulaShifter.createForRowShift(sheetIndex, initialRow, 65535, n);
		updatedFormulas.putAll(shiftRowFormulas(shifter, sheetIndex, (SheetData)this));
			
		int sheets = this.workbook.getNumSheets();
			
		for (int i = 0; i < sheets; ++i) {
			Worksheet mod = (Worksheet) this.workbook.getSheetAt(i);
			if (mod != null) {
				// This sheet was handled above; comparing part ids keeps it from being shifted
				// twice.
				if (!mod.sheetPart.getId().equals(this.sheetPart.getId())) {
					updatedFormulas.putAll(mod.shiftRowFormulas(shifter, (short)i, (SheetData)this));
				}
			}
		}
			
		} catch (FormulaParseException fpe) {
			
	    } catch (Throwable e) {
	      Log.error(e);
	    }
		return updatedFormulas;
	}

	/**
	 * Rewrites the formulas of cells whose getValueType() is 2 and returns their text from before
	 * the rewrite, keyed by coordinate. The first pass reads every such formula before the second
	 * pass changes any.
	 */
	private HashMap shiftColumnFormulas(final FormulaShifter shifter,
                                        final int sheetIndex) {
        final HashMap updatedFormulas = new HashMap();
        final List values = this.getRowList();
        for (final Object next : values) {
            final SheetRow row = (SheetRow)next;
            if (row != null) {
                for (final Object next2 : row.getCells()) {
                    final Cell cell = (Cell)next2;
                    if (cell != null && cell.getValueType() == 2) {
                        cell.getFormulaText();
                    }
                }
            }
        }
        // One context serves every cell here, whereas shiftRowFormulas builds one per cell.
        final FormulaContext ctx = FormulaContext.forWorkbook(this.workbook);
        for (final Object next3 : values) {
            final SheetRow row2 = (SheetRow)next3;
            if (row2 != null) {
                for (final Object next4 : row2.getCells()) {
                    final Cell cell2 = (Cell)next4;
                    if (cell2 != null && cell2.getValueType() == 2) {
                        // Parsed with formula type 0 and sheet index -1; formulaValue keeps the
                        // text from before the rewrite.
                        final Ptg[] ptgs = FormulaParser.parse(cell2.getFormulaText(), ctx, 0, -1);
                        final String formulaValue = cell2.getFormulaText();
                        if (shifter.adjustFormulaForColumnsShifting(ptgs, sheetIndex)) {
                            // The coordinate carries the index of the sheet that holds the cell,
                            // so entries from different sheets stay distinct.
                            final CellCoordinate coordinate = new CellCoordinate(cell2.getRowIndex(), cell2.getColumnIndex(), this.workbook.indexOfSheet((SheetData)this));
                            updatedFormulas.put(coordinate, formulaValue);
                            final String changedFormula = FormulaRenderer.toFormulaString(ctx, ptgs);
                            CellFormula formula = ((SheetCell)cell2).formula;
                            // A cell without a CellFormula gets a new one so the rewritten text is
                            // kept; shiftRowFormulas leaves such cells unchanged instead.
                            if (formula == null) {
                                formula = new CellFormula(this.workbook);
                                ((SheetCell)cell2).formula = formula;
                            }
                            formula.setFormulaText(changedFormula);
                        }
                    }
                }
            }
        }
        return updatedFormulas;
    }
    
    /**
     * Row counterpart of shiftColumnFormulas with the same read-then-rewrite passes. Coordinates
     * take their sheet index from m_doc, and a cell whose CellFormula is null is recorded but
     * keeps its old text.
     */
    private HashMap shiftRowFormulas(final FormulaShifter shifter, final int sheetIndex, SheetData m_doc) {
        final HashMap updatedFormulas = new HashMap();
        final List values = getRowList();
        for (final Object next : values) {
            final SheetRow row = (SheetRow)next;
            if (row != null) {
                for (final Object next2 : row.getCells()) {
                    final Cell cell = (Cell)next2;
                    if (cell != null && cell.getValueType() == 2) {
                        cell.getFormulaText();
                    }
                }
            }
        }
        // The rewrite pass starts only after every formula above has been read.
        for (final Object next3 : values) {
            final SheetRow row2 = (SheetRow)next3;
            if (row2 != null) {
                for (final Object next4 : row2.getCells()) {
                    final Cell cell2 = (Cell)next4;
                    if (cell2 != null && cell2.getValueType() == 2) {
                        final FormulaContext ctx = FormulaContext.forWorkbook(this.workbook);
                        final Ptg[] ptgs = FormulaParser.parse(cell2.getFormulaText(), ctx, 0, -1);
                        final String formulaValue = cell2.getFormulaText();
                        if (shifter.adjustFormulaForRowsShifting(ptgs, sheetIndex)) {
                            final CellCoordinate coordinate = new CellCoordinate(cell2.getRowIndex(), cell2.getColumnIndex(), m_doc.getDocument().indexOfSheet(m_doc));
                            updatedFormulas.put(coordinate, formulaValue);
                            final String changedFormula = FormulaRenderer.toFormulaString(FormulaContext.forWorkbook(this.workbook), ptgs);
                            final CellFormula cellF = ((SheetCell)cell2).formula;
                            if (cellF != null) {
                                cellF.setFormulaText(changedFormula);
                            }
                        }
                    }
                }
            }
        }
        return updatedFormulas;
    }

    /**
     * Moves merged regions that overlap rows row + 1 through lastRow by numberToShift. A region is
     * selected when either end is at least row + 1 and either end is at most lastRow. Its first
     * row moves only when containsIndex reports neither row nor lastRow + 1 inside it, and is held
     * at 1 or more; the region is dropped when its new last row is 0 or less. Example with shift
     * -1 and both checks false: rows 5..7 become 4..6.
     */
    private void shiftMergedRegionsRows(final int row, final int lastRow, final int numberToShift) {
        if (this.mergedCellRegions != null) {
            final int shiftFrom = row + 1;
            // Works over a copy because matched strings are removed from and re-added to the live
            // list inside the loop.
            final ArrayList clone = (ArrayList)((ArrayList)this.mergedCellRegions).clone();
            for (final Object next : clone) {
                final String m = (String)next;
                final CellRange mm = MergedCellIndex.parseMerge(m, this.workbook.indexOfSheet((SheetData)this));
                final boolean t1 = mm.firstRow >= shiftFrom || mm.lastRow >= shiftFrom;
                final boolean t2 = mm.firstRow <= lastRow || mm.lastRow <= lastRow;
                if (t1 && t2) {
                    int newFirst;
                    if (!MergedCellIndex.containsIndex(mm, shiftFrom - 1) && !MergedCellIndex.containsIndex(mm, lastRow + 1)) {
                        newFirst = mm.firstRow + numberToShift;
                    }
                    else {
                        newFirst = mm.firstRow;
                    }
                    if (newFirst <= 0) {
                        newFirst = 1;
                    }
                    final int newLast = mm.lastRow + numberToShift;
                    mm.setFirstRow(newFirst);
                    mm.setLastRow(newLast);
                    // Removes the first equal string; its replacement goes to the end of the list.
                    this.mergedCellRegions.remove(m);
                    if (newLast > 0) {
                        this.mergedCellRegions.add(MergedCellIndex.formatMerge(mm));
                    }
                }
            }
        }
    }
    
    /**
     * Opens one column at index column: hyperlinks, each row's cells, column ranges and cached
     * widths, then merged regions, tables and formulas, then the sheet's right edge and the
     * anchors. With copyStyle the new column takes its style, width and column format from column
     * - 1.
     */
    private synchronized void insertColumn(final int column, final boolean copyStyle) {
        final List rows = this.getRowList();
        int i = 0;
        Worksheet.shiftDrawingCols(column, 1);
        // Rows are iterated from an array copy of getRowList.
        for (SheetRow row : (SheetRow[])rows.toArray(new SheetRow[rows.size()])) {
            int lastCell = i = row.getLastCellIndex();
            // move cells right, starting from the last one
            while (i >= column) {
                if (row.findCell(i) != null) {
                    final SheetCell shiftCell = (SheetCell)row.findCell(i);
                    row.addCell(shiftCell);
                    final SheetCell sheetCell = shiftCell;
                    ++sheetCell.columnIndex;
                    row.removeCell(shiftCell);
                }
                --i;
            }
            // getCell(column) runs only when a cell exists to the left; at column 0 nothing is
            // copied.
            if (column > 0 && row.findCell(column - 1) != null) {
                final SheetCell newCell = (SheetCell)row.getCell(column);
                if (copyStyle) {
                    newCell.styleIndex = ((SheetCell)row.findCell(column - 1)).styleIndex;
                    // newCell and its left neighbour now share one style index, so both border
                    // calls act on the style looked up for that one index: its left border is
                    // cleared, then its right border.
                    if (CellStyleRegistry.getCellStyle(newCell.styleIndex).getLeftBorderStyle() != 0) {
                        CellStyleRegistry.getCellStyle(newCell.styleIndex).setLeftBorderStyle((short)0);
                        final SheetCell forwardCell = (SheetCell)row.findCell(column - 1);
                        if (forwardCell != null && CellStyleRegistry.getCellStyle(forwardCell.styleIndex) != null) {
                            CellStyleRegistry.getCellStyle(forwardCell.styleIndex).setRightBorderStyle((short)0);
                        }
                    }
                }
            }
            // setRowNumber receives the last cell index read before the move, plus one; example:
            // last cell 6 gives 7.
            row.setRowNumber((short)(lastCell + 1));
        }
        final List columnRanges = this.columnRanges;
        synchronized (columnRanges) {
            for (final ColumnRange columnRange : (List<ColumnRange>) columnRanges) {
                // A range starting at or after column moves right; one that only ends there grows.
                // Example: inserting at 4 turns 3..5 into 3..6 and 4..5 into 5..6.
                if (columnRange.startCol >= column) {
                    final ColumnRange columnRange2 = columnRange;
                    ++columnRange2.startCol;
                }
                if (columnRange.endCol >= column) {
                    final ColumnRange columnRange3 = columnRange;
                    ++columnRange3.endCol;
                }
            }
        }
        // getStoredColumnWidth falls back to the ranges until setColumnWidth rebuilds the cache.
        this.colWidths = null;
        if (copyStyle) {
            // With column 0 these read index -1.
            this.setColumnWidth(column, this.getStoredColumnWidth(column - 1));
            this.setColumnStyle(column, this.getColumnFormat(column - 1));
        }
        try {
			// Uses the extent computed now; if anything here throws, the right-edge update below
			// is skipped as well.
			shiftColumns(column, getLastColumnIndex(), 1);
			// Raises the dimension's right edge to one past the computed last column; expandLastColumn
			// never lowers it.
			this.expandLastColumn(getLastColumnIndex() + 1);
		} catch (Exception e) {
			
		}
    
		this.shiftColAnchors(column, 1);
		
    }

    /**
     * Closes one column: hyperlinks, cells, column ranges and cached widths, then merged regions,
     * tables and formulas, then anchors. The returned map is always empty; deleteColumns collects
     * formula changes before calling this.
     */
    private synchronized HashMap removeColumn(final int column) {
    	HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
        final List rows = this.getRowList();

        Worksheet.shiftDrawingCols(column, -1);
        for (SheetRow row : (SheetRow[])rows.toArray(new SheetRow[rows.size()])) {
            final int lastCell = row.getLastCellIndex();
            // The cell at column itself is passed to addCell but not to removeCell.
            if (row.findCell(column) != null) {
                row.addCell(row.findCell(column));
            }
            // move the cells after the removed one to the left
            int i = column + 1;
            while (i <= lastCell) {
                if (row.findCell(i) != null) {
                    final SheetCell shiftCell = (SheetCell)row.findCell(i);
                    row.addCell(shiftCell);
                    final SheetCell sheetCell = shiftCell;
                    --sheetCell.columnIndex;
                    row.removeCell(shiftCell);
                }
                ++i;
            }
        }
        final List columnRanges = this.columnRanges;
        synchronized (columnRanges) {
            // Iterates an array copy because single-column ranges are removed from the list inside
            // the loop.
            for (final ColumnRange columnRange : (ColumnRange[]) this.columnRanges.toArray(new ColumnRange[this.columnRanges.size()])) {
                // Example for removing column 3: 3..3 is dropped, 2..5 becomes 2..4, 4..6 becomes
                // 3..5 and 3..5 becomes 3..4.
                if (columnRange.startCol == column && columnRange.endCol == column) {
                    this.columnRanges.remove(columnRange);
                }
                else {
                    if (columnRange.startCol > column) {
                        final ColumnRange columnRange2 = columnRange;
                        --columnRange2.startCol;
                    }
                    if (columnRange.endCol >= column) {
                        final ColumnRange columnRange3 = columnRange;
                        --columnRange3.endCol;
                    }
                }
            }
        }
        this.colWidths = null;
		try {
			// An exception from the shift is swallowed and the anchors still move.
			shiftColumns(column, getLastColumnIndex(), -1);
		} catch (Exception e) {
			
		}
    	
		this.shiftColAnchors(column, -1);
		
		return updatedFormulas;
    }

    /**
     * Column counterpart of shiftRows, with the sheet index read first inside the try. Other
     * sheets are rewritten through shiftColumnFormulas, so each coordinate names the sheet that
     * holds the cell. A FormulaParseException ends the work silently, other errors are logged, and
     * merged-region errors propagate.
     */
    private HashMap shiftColumns(final int initialColumn, final int lastCell, final int number) {
		HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
		
		shiftMergedRegionsCols(initialColumn, lastCell, number);
		
		try {
			short sheetIndex = (short) this.workbook.indexOfSheet(this);
			
			if (this.tableIdToRefsMap != null) {
			// Table areas again use sheet index 0 for both the shifter and the adjust call.
			final FormulaShifter shifter = FormulaShifter.createForColumnShift(0, initialColumn, 65535, number);
					for (final Object next : this.tableIdToRefsMap.values()) {
					final TableInfo info = (TableInfo)next;
					final FormulaContext ctx = FormulaContext.forWorkbook(this.workbook);
					final AreaPtg area = new AreaPtg(info.reference);
					final Ptg[] ptgs = { area };
					if (shifter.adjustFormulaForColumnsShifting(ptgs, 0)) {
						info.reference = FormulaRenderer.toFormulaString(ctx, ptgs);
					}
				}
			}
		
		FormulaShifter shifter = FormulaShifter.createForColumnShift(sheetIndex, initialColumn, 65535, number);
		updatedFormulas.putAll(shiftColumnFormulas(shifter, sheetIndex));
			
		int sheets = this.workbook.getNumSheets();
			
		for (int i = 0; i < sheets; ++i) {
			Worksheet mod = (Worksheet) this.workbook.getSheetAt(i);
			if (mod != null) {
				if (!mod.sheetPart.getId().equals(this.sheetPart.getId())) {
					updatedFormulas.putAll(mod.shiftColumnFormulas(shifter, (short)i));
				}
			}
		}
			
		} catch (FormulaParseException fpe) {
			
	    } catch (Throwable e) {
	      Log.error(e);
	    }
		return updatedFormulas;
	}
    
    /**
     * Read-only: records the text of each formula the shifter says a column shift would change,
     * keyed by a coordinate with this sheet's index, and rewrites nothing.
     */
    private HashMap columnShiftFormulaChanges(final FormulaShifter shifter,
            final int sheetIndex) {
    	HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
		final List values = this.getRowList();
		for (final Object next : values) {
			final SheetRow row = (SheetRow)next;
			if (row != null) {
				for (final Object next2 : row.getCells()) {
					final Cell cell = (Cell)next2;
					if (cell != null && cell.getValueType() == 2) {
						cell.getFormulaText();
					}
				}
			}
		}
		final FormulaContext ctx = FormulaContext.forWorkbook(this.workbook);
		for (final Object next3 : values) {
			final SheetRow row2 = (SheetRow)next3;
			if (row2 != null) {
				for (final Object next4 : row2.getCells()) {
					final Cell cell2 = (Cell)next4;
					if (cell2 != null && cell2.getValueType() == 2) {
						final String cellFormula = cell2.getFormulaText();
						final Ptg[] ptgs = FormulaParser.parse(cellFormula, ctx, 0, -1);
						if (shifter.checkIfFormulaChangedDueColumnsShift(ptgs, sheetIndex)) {
							final CellCoordinate coordinate = new CellCoordinate(cell2.getRowIndex(), cell2.getColumnIndex(), this.workbook.indexOfSheet((SheetData)this));
							updatedFormulas.put(coordinate, cellFormula);
						}
					}
				}
			}
		}
		return updatedFormulas;
    }
    
    /**
     * Row counterpart of columnShiftFormulaChanges that, unlike it, writes the rendered formula
     * back into an existing CellFormula whenever checkIfFormulaChangedDueRowsShift reports a
     * change. Coordinates take m_doc's sheet index.
     */
    private HashMap rowShiftFormulaChanges(final FormulaShifter shifter,
            final int sheetIndex, SheetData m_doc) {
    	HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
		final List values = this.getRowList();
		for (final Object next : values) {
			final SheetRow row = (SheetRow)next;
			if (row != null) {
			for (final Object next2 : row.getCells()) {
				final Cell cell = (Cell)next2;
				if (cell != null && cell.getValueType() == 2) {
					cell.getFormulaText();
				}
			}
			}
		}
		for (final Object next3 : values) {
			final SheetRow row2 = (SheetRow)next3;
			if (row2 != null) {
				for (final Object next4 : row2.getCells()) {
					final Cell cell2 = (Cell)next4;
					if (cell2 != null && cell2.getValueType() == 2) {
						final FormulaContext ctx = FormulaContext.forWorkbook(this.workbook);
						final Ptg[] ptgs = FormulaParser.parse(cell2.getFormulaText(), ctx, 0, -1);
						final String formulaValue = cell2.getFormulaText();
						if (shifter.checkIfFormulaChangedDueRowsShift(ptgs, sheetIndex)) {
							final CellCoordinate coordinate = new CellCoordinate(cell2.getRowIndex(), cell2.getColumnIndex(), m_doc.getDocument().indexOfSheet(m_doc));
							updatedFormulas.put(coordinate, formulaValue);
							final String changedFormula = FormulaRenderer.toFormulaString(FormulaContext.forWorkbook(this.workbook), ptgs);
							final CellFormula cellF = ((SheetCell)cell2).formula;
							if (cellF != null) {
								cellF.setFormulaText(changedFormula);
							}
						}
					}
				}
			}
		}
		return updatedFormulas;
    }
    
    
    /**
     * Column counterpart of shiftMergedRegionsRows with a simpler first-column rule: it moves only
     * when firstCol is above initialCol + 1, and is held at 1 when the move would reach 0 or less.
     * Example with initialCol 2 and shift 1: columns 5..6 become 6..7, while 3..6 becomes 3..7.
     */
    private void shiftMergedRegionsCols(final int initialCol, final int lastCol, final int numberToShift) {
        if (this.mergedCellRegions != null) {
            int shiftFrom = initialCol + 1;
            // Copy for the same reason as in the row version: the live list changes inside the
            // loop.
            final ArrayList clone = (ArrayList)((ArrayList)this.mergedCellRegions).clone();
            for (final Object next : clone) {
                final String m = (String)next;
                final CellRange mm = MergedCellIndex.parseMerge(m, this.workbook.indexOfSheet((SheetData)this));
                final boolean t1 = mm.firstCol >= shiftFrom || mm.lastCol >= shiftFrom;
                final boolean t2 = mm.firstCol <= lastCol || mm.lastCol <= lastCol;
                if (t1 && t2) {
                    int newFirst;
                    if (mm.firstCol > shiftFrom) {
                        if (mm.firstCol + numberToShift > 0) {
                            newFirst = mm.firstCol + numberToShift;
                        }
                        else {
                            newFirst = 1;
                        }
                    }
                    else {
                        newFirst = mm.firstCol;
                    }
                    final int newLast = mm.lastCol + numberToShift;
                    mm.setFirstCol(newFirst);
                    mm.setLastCol(newLast);
                    this.mergedCellRegions.remove(m);
                    if (newLast > 0) {
                        this.mergedCellRegions.add(MergedCellIndex.formatMerge(mm));
                    }
                }
            }
        }
    }
    
	/**
	 * Returns the colRangeWidth of the last range containing column, or -1 when none does.
	 */
	private int columnRangeWidth(final int column) {
    int withWidth = -1;
    final List columnRanges = this.columnRanges;
    synchronized (columnRanges) {
        for (final ColumnRange columnRange : (List<ColumnRange>) this.columnRanges) {
            if (columnRange.containsColumn(column)) {
                withWidth = columnRange.colRangeWidth;
            }
        }
    }
    return withWidth;
	}
    
    /**
     * Collects formulas on all sheets that moving the rows from initialRow up by one would change
     * (shift -1). Each entry carries the index of the sheet it was found on, and when two
     * sheets yield the same coordinate the first one found is kept.
     */
    private HashMap rowFormulaChanges(int initialRow) {
    	HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
		try {
			
			short sheetIndex = (short) this.workbook.indexOfSheet(this);
			// Shift of -1 for rows from initialRow through 65535, built for this sheet's index.
			FormulaShifter shifter = FormulaShifter.createForRowShift(sheetIndex, initialRow, 65535, -1);
			// This sheet goes first, so its entries win any coordinate collision.
			HashMap tmp = rowShiftFormulaChanges(shifter, sheetIndex, this);
			for(Object key : tmp.keySet())
			{
				CellCoordinate coord = (CellCoordinate) key;
				if(!updatedFormulas.containsKey(coord))
				{
					updatedFormulas.put(coord, (String) tmp.get(coord));
				}
			}
			
			int sheets = this.workbook.getNumSheets();
			
			for (int i = 0; i < sheets; ++i) {
				Worksheet mod = (Worksheet) this.workbook.getSheetAt(i);
				if (mod != null) {
					if (!mod.sheetPart.getId().equals(this.sheetPart.getId())) {
						// Passing mod as m_doc keys each entry by the sheet that holds the cell.
						tmp = mod.rowShiftFormulaChanges(shifter, (short)i, mod);
						for(Object key : tmp.keySet())
						{
							CellCoordinate coord = (CellCoordinate) key;
							if(!updatedFormulas.containsKey(coord))
							{
								updatedFormulas.put(coord, (String) tmp.get(coord));
							}
						}
					}
				}
			}
		} catch (FormulaParseException fpe) {
			
	    } catch (Throwable e) {
	      Log.error(e);
	    }
		return updatedFormulas;
	}

	/**
	 * Collects, across all sheets, the formulas a shift of number columns from initialColumn would
	 * change, without rewriting any. As in rowFormulaChanges, this sheet goes first and the first
	 * entry for a coordinate is kept; here every error, parse errors included, is logged.
	 */
	private HashMap columnFormulaChanges(int initialColumn, int number) {
		HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
		try {
			short sheetIndex = (short) this.workbook.indexOfSheet(this);
			FormulaShifter shifter = FormulaShifter.createForColumnShift(sheetIndex, initialColumn, 65535, number);
			HashMap tmp = columnShiftFormulaChanges(shifter, sheetIndex);
			for(Object key : tmp.keySet())
			{
				CellCoordinate coord = (CellCoordinate) key;
				if(!updatedFormulas.containsKey(coord))
				{
					updatedFormulas.put(coord, (String) tmp.get(coord));
				}
			}
			
			int sheets = this.workbook.getNumSheets();
			
			for (int i = 0; i < sheets; ++i) {
				Worksheet mod = (Worksheet) this.workbook.getSheetAt(i);
				if (mod != null) {
					if (!mod.sheetPart.getId().equals(this.sheetPart.getId())) {
						tmp = mod.columnShiftFormulaChanges(shifter, (short)i);
						for(Object key : tmp.keySet())
						{
							CellCoordinate coord = (CellCoordinate) key;
							if(!updatedFormulas.containsKey(coord))
							{
								updatedFormulas.put(coord, (String) tmp.get(coord));
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			Log.error(e);
		}
		return updatedFormulas;
	}
	
    /**
     * Walks every hyperlink in the shared HyperlinkRegistry, with no sheet filter, reading
     * getAlignment as start row and getFillPattern as end row. An entry that starts above row + 1
     * and reaches it has only its end moved; one lying wholly at or past row + 1 moves both ends.
     * Example with row 4 and off -1: 3..6 becomes 3..5, 6..8 becomes 5..7, and 1..3 is left alone.
     */
    private static void shiftDrawingRows(final int row, final int off) {
        for (final Object next : HyperlinkRegistry.getInstance().hyperlinks) {
            final CellHyperlink tempAnchor = (CellHyperlink)next;
            if (tempAnchor != null && tempAnchor.getAlignment() < row + 1 && tempAnchor.getFillPattern() >= row + 1) {
                tempAnchor.endRow = tempAnchor.getFillPattern() + off;
            }
            else if (tempAnchor != null && tempAnchor.getFillPattern() >= row + 1) {
                tempAnchor.startRow = tempAnchor.getAlignment() + off;
                tempAnchor.endRow = tempAnchor.getFillPattern() + off;
            }
        }
    }

    /**
     * Column counterpart of shiftDrawingRows, reading getStartColumn() as the start column and
     * getEndColumn() as the end column.
     */
    private static void shiftDrawingCols(final int col, final int off) {
        for (final Object next : HyperlinkRegistry.getInstance().hyperlinks) {
            final CellHyperlink tempAnchor = (CellHyperlink)next;
            if (tempAnchor != null && tempAnchor.getStartColumn() < col + 1 && tempAnchor.getEndColumn() >= col + 1) {
                tempAnchor.endCol = tempAnchor.getEndColumn() + off;
            }
            else if (tempAnchor != null && tempAnchor.getEndColumn() >= col + 1) {
                tempAnchor.startCol = tempAnchor.getStartColumn() + off;
                tempAnchor.endCol = tempAnchor.getEndColumn() + off;
            }
        }
    }
    
    /**
     * Moves drawing anchors for a removed row (what -1) or an inserted one (what 1); other values
     * do nothing. Pictures use getFooterMargin and getBottomMargin as their two rows, charts
     * getDepth and getRowCount (the latter written back through setBottom), shapes getAnchorRow
     * and getToRow.
     */
    private void shiftRowAnchors(final int initialRow, final int what) {
        final List pictures = this.getPictures();
        final List charts = this.getCharts();
        final List shapes = this.getShapes();
        switch (what) {
            // An anchor whose two rows both equal initialRow is dropped; otherwise each row value
            // above initialRow falls by one, floored at 0, and for pictures the bottom margin
            // falls only when the footer margin is above initialRow too. Copies are iterated
            // because items are removed. Example with initialRow 4: a shape at 3..6 becomes 3..5
            // and one at 5..8 becomes 4..7.
            case -1: {
                for (final Object next : new ArrayList(pictures)) {
                    final PageSetup pageItem = (PageSetup)next;
                    if (pageItem == null) {
                        continue;
                    }
                    if (pageItem.getFooterMargin() == pageItem.getBottomMargin() && pageItem.getFooterMargin() == initialRow) {
                        pictures.remove(pageItem);
                    }
                    else {
                        if (pageItem.getBottomMargin() > initialRow && pageItem.getFooterMargin() > initialRow) {
                            pageItem.setBottomMargin((pageItem.getBottomMargin() - 1 > 0) ? (pageItem.getBottomMargin() - 1) : 0);
                        }
                        if (pageItem.getFooterMargin() <= initialRow) {
                            continue;
                        }
                        pageItem.setFooterMargin((pageItem.getFooterMargin() - 1 > 0) ? (pageItem.getFooterMargin() - 1) : 0);
                    }
                }
                for (final Object next2 : new ArrayList(charts)) {
                    final ChartFrame chartItem = (ChartFrame)next2;
                    if (chartItem == null) {
                        continue;
                    }
                    if (chartItem.getDepth() == chartItem.getRowCount() && chartItem.getDepth() == initialRow) {
                        charts.remove(chartItem);
                    }
                    else {
                        if (chartItem.getDepth() > initialRow) {
                            chartItem.setDepth((chartItem.getDepth() - 1 > 0) ? (chartItem.getDepth() - 1) : 0);
                        }
                        if (chartItem.getRowCount() <= initialRow) {
                            continue;
                        }
                        chartItem.setBottom((chartItem.getRowCount() - 1 > 0) ? (chartItem.getRowCount() - 1) : 0);
                    }
                }
                for (final Object next3 : new ArrayList(shapes)) {
                    final ShapeAnchor shapeItem = (ShapeAnchor)next3;
                    if (shapeItem == null) {
                        continue;
                    }
                    if (shapeItem.getAnchorRow() == shapeItem.getToRow() && shapeItem.getAnchorRow() == initialRow) {
                        shapes.remove(shapeItem);
                    }
                    else {
                        if (shapeItem.getAnchorRow() > initialRow) {
                            shapeItem.setAnchorRow((shapeItem.getAnchorRow() - 1 > 0) ? (shapeItem.getAnchorRow() - 1) : 0);
                        }
                        if (shapeItem.getToRow() <= initialRow) {
                            continue;
                        }
                        shapeItem.setToRow((shapeItem.getToRow() - 1 > 0) ? (shapeItem.getToRow() - 1) : 0);
                    }
                }
                break;
            }
            // An anchor starting at or after initialRow moves whole; one that starts before it and
            // ends at or after it grows at the end. Pictures move only when the footer margin is
            // at least initialRow.
            case 1: {
                for (final Object next4 : pictures) {
                    final PageSetup pageItem = (PageSetup)next4;
                    if (pageItem != null && pageItem.getFooterMargin() >= initialRow) {
                        pageItem.setFooterMargin(pageItem.getFooterMargin() + 1);
                        pageItem.setBottomMargin(pageItem.getBottomMargin() + 1);
                    }
                }
                for (final Object next5 : charts) {
                    final ChartFrame chartItem = (ChartFrame)next5;
                    if (chartItem == null) {
                        continue;
                    }
                    if (chartItem.getDepth() >= initialRow) {
                        chartItem.setDepth(chartItem.getDepth() + 1);
                        chartItem.setBottom(chartItem.getRowCount() + 1);
                    }
                    else {
                        if (chartItem.getRowCount() < initialRow) {
                            continue;
                        }
                        chartItem.setBottom(chartItem.getRowCount() + 1);
                    }
                }
                for (final Object next6 : shapes) {
                    final ShapeAnchor shapeItem = (ShapeAnchor)next6;
                    if (shapeItem == null) {
                        continue;
                    }
                    if (shapeItem.getAnchorRow() >= initialRow) {
                        shapeItem.setAnchorRow(shapeItem.getAnchorRow() + 1);
                        shapeItem.setToRow(shapeItem.getToRow() + 1);
                    }
                    else {
                        if (shapeItem.getToRow() < initialRow) {
                            continue;
                        }
                        shapeItem.setToRow(shapeItem.getToRow() + 1);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * row is the 1-based map key and rowIds holds row - 1; insertRows calls this once a row's
     * entry has been copied one row down.
     */
    private synchronized void removeRowEntry(final int row) {
        this.rowIds.remove(row - 1);
        this.m_objIds.remove(row);
    }
    
    /**
     * Column counterpart of shiftRowAnchors with the same rules. Pictures use getHeaderMargin and
     * getTopMargin, charts getFrameCount (written through setWidthValue) and getColumnIndex
     * (written through setLeft), shapes getAnchorColumn and getToColumn.
     */
    private void shiftColAnchors(final int initialCol, final int what) {
        final List pictures = this.getPictures();
        final List charts = this.getCharts();
        final List shapes = this.getShapes();
        switch (what) {
            case -1: {
                for (final Object next : new ArrayList(pictures)) {
                    final PageSetup pageItem = (PageSetup)next;
                    if (pageItem == null) {
                        continue;
                    }
                    if (pageItem.getHeaderMargin() == pageItem.getTopMargin() && pageItem.getHeaderMargin() == initialCol) {
                        pictures.remove(pageItem);
                    }
                    else {
                        if (pageItem.getTopMargin() > initialCol && pageItem.getHeaderMargin() > initialCol) {
                            pageItem.setTopMargin((pageItem.getTopMargin() - 1 > 0) ? (pageItem.getTopMargin() - 1) : 0);
                        }
                        if (pageItem.getHeaderMargin() <= initialCol) {
                            continue;
                        }
                        pageItem.setHeaderMargin((pageItem.getHeaderMargin() - 1 > 0) ? (pageItem.getHeaderMargin() - 1) : 0);
                    }
                }
                for (final Object next2 : new ArrayList(charts)) {
                    final ChartFrame chartItem = (ChartFrame)next2;
                    if (chartItem == null) {
                        continue;
                    }
                    if (chartItem.getFrameCount() == chartItem.getColumnIndex() && chartItem.getFrameCount() == initialCol) {
                        charts.remove(chartItem);
                    }
                    else {
                        if (chartItem.getFrameCount() > initialCol) {
                            chartItem.setWidthValue(((chartItem.getFrameCount() - 1 > 0) ? (chartItem.getFrameCount() - 1) : 0));
                        }
                        if (chartItem.getColumnIndex() <= initialCol) {
                            continue;
                        }
                        chartItem.setLeft((chartItem.getColumnIndex() - 1 > 0) ? (chartItem.getColumnIndex() - 1) : 0);
                    }
                }
                for (final Object next3 : new ArrayList(shapes)) {
                    final ShapeAnchor shapeItem = (ShapeAnchor)next3;
                    if (shapeItem == null) {
                        continue;
                    }
                    if (shapeItem.getAnchorColumn() == shapeItem.getToColumn() && shapeItem.getAnchorColumn() == initialCol) {
                        shapes.remove(shapeItem);
                    }
                    else {
                        if (shapeItem.getAnchorColumn() > initialCol) {
                            shapeItem.setAnchorColumn((shapeItem.getAnchorColumn() - 1 > 0) ? (shapeItem.getAnchorColumn() - 1) : 0);
                        }
                        if (shapeItem.getToColumn() <= initialCol) {
                            continue;
                        }
                        shapeItem.setToColumn((shapeItem.getToColumn() - 1 > 0) ? (shapeItem.getToColumn() - 1) : 0);
                    }
                }
                break;
            }
            case 1: {
                for (final Object next4 : pictures) {
                    final PageSetup pageItem = (PageSetup)next4;
                    if (pageItem != null && pageItem.getHeaderMargin() >= initialCol) {
                        pageItem.setHeaderMargin(pageItem.getHeaderMargin() + 1);
                        pageItem.setTopMargin(pageItem.getTopMargin() + 1);
                    }
                }
                for (final Object next5 : charts) {
                    final ChartFrame chartItem = (ChartFrame)next5;
                    if (chartItem == null) {
                        continue;
                    }
                    if (chartItem.getFrameCount() >= initialCol) {
                        chartItem.setWidthValue(chartItem.getFrameCount() + 1);
                        chartItem.setLeft(chartItem.getColumnIndex() + 1);
                    }
                    else {
                        if (chartItem.getColumnIndex() < initialCol) {
                            continue;
                        }
                        chartItem.setLeft(chartItem.getColumnIndex() + 1);
                    }
                }
                for (final Object next6 : shapes) {
                    final ShapeAnchor shapeItem = (ShapeAnchor)next6;
                    if (shapeItem == null) {
                        continue;
                    }
                    if (shapeItem.getAnchorColumn() >= initialCol) {
                        shapeItem.setAnchorColumn(shapeItem.getAnchorColumn() + 1);
                        shapeItem.setToColumn(shapeItem.getToColumn() + 1);
                    }
                    else {
                        if (shapeItem.getToColumn() < initialCol) {
                            continue;
                        }
                        shapeItem.setToColumn(shapeItem.getToColumn() + 1);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    
	/**
	 * Always 0, whatever rows are stored.
	 */
	public final int getFirstRowIndex() {
		return 0;
	}
	
	/**
	 * Width lookup order is cached colWidths, then column ranges, then getDefaultColumnWidth() *
	 * 256. Example: with defaultColWidth unset this is 8 * 256 = 2048.
	 */
	public final int getStoredColumnWidth(final int index) {
    int width;
    if (this.colWidths != null && this.colWidths.containsKey(index)) {
        width = (Integer) this.colWidths.get(index);
    }
    else if (this.columnRanges != null) {
        final List columnRanges = this.columnRanges;
        synchronized (columnRanges) {
            // The lock is reentrant, so columnRangeWidth may lock the same list again; it runs
            // twice, once to test for -1 and once for the value.
            width = ((this.columnRangeWidth(index) != -1) ? this.columnRangeWidth(index) : (this.getDefaultColumnWidth() * 256));
        }
    }
    else {
        width = this.getDefaultColumnWidth() * 256;
    }
    return width;
}

/**
 * Style of the first range containing index, style 0 when that range has no style id, or
 * XfCellStyle.DEFAULT_CELL_STYLE when no range contains it.
 */
public final CellFormatStyle getColumnFormat(final int index) {
    final List columnRanges = this.columnRanges;
    synchronized (columnRanges) {
        for (final ColumnRange columnRange : (List<ColumnRange>) this.columnRanges) {
            if (columnRange.containsColumn(index)) {
                return CellStyleRegistry.getCellStyle(columnRange.hasStyleID() ? columnRange.getStyleID() : 0);
            }
        }
    }
    return XfCellStyle.DEFAULT_CELL_STYLE;
}

/**
 * When no row is stored, a new SheetRow is returned. An index past the computed last row moves the
 * sheet's bottom there through expandLastRow.
 */
public final Row createRow(final int index) {
    Row row = this.getRow(index);
    if (row == null) {
        row = new SheetRow(this, index, this.propertyBinding);
    }
    // getLastRowIndex recomputes and stores newLastRow, so expandLastRow's raise-only check then
    // passes for any larger index. Example: a computed last row of 10 and index 12 set the bottom
    // to 12.
    if (index > this.getLastRowIndex()) {
        this.expandLastRow(index);
    }
    return row;
}

/**
 * Returns the style id of the first styled range covering the column, or 0. An explicit style id 0
 * cannot be told apart from no style, and hasCustomColumnStyle treats both as false.
 */
public final int getColumnStyleIndex(final int index) {
    final List columnRanges = this.columnRanges;
    synchronized (columnRanges) {
        for (final ColumnRange columnRange : (List<ColumnRange>) this.columnRanges) {
            if (index >= columnRange.startCol && index <= columnRange.endCol && columnRange.hasStyleID()) {
                return columnRange.getStyleID();
            }
        }
    }
    return 0;
}

    /**
     * Get the row positioned at row <tt>row</tt>
     *
     * @return row corresponding to the row, or null if there is none
     */
    public final synchronized Row getRow(final int row) {
        // Maps the 0-based row to its m_objIds key, whose value is the SharedObjectCache key. Each
        // fetched row is rebound to this sheet's propertyBinding; errors are logged and give null.
        final int rowid = row + 1;
        SheetRow curRow = null;
        try {
            final Integer key = (Integer) this.m_objIds.get(rowid);
              curRow = (SheetRow) SharedObjectCache.getInstance().get(key);
              if (curRow != null) {
                  curRow.setSheet(this.propertyBinding);
                  return curRow;
              }
        } catch (Exception e) {
              Log.error(e);
        }
        return null;
    }

    /** Returns the workbook that owns this sheet. */
    public final WorkbookModel getDocument() {
        return this.workbook;
    }

    public final WorkbookSheet getSheetPart() {
        return this.sheetPart;
    }

    public final AutoFilterRange getAutoFilter() {
        return this.sheetAutoFilter;
    }

    public final SheetDimension getDimension() {
        return this.sheetDimension;
    }

    public final TableInfo getTableRef(final String tableId) {
        // Null when no reference was added for tableId, including before any addTableRef.
        return this.tableIdToRefsMap != null ? (TableInfo) this.tableIdToRefsMap.get(tableId) : null;
    }

    public final String getDrawingRelId() {
        return this.drawingRId;
    }
    
    /**
     * Set through setSheetPart(AutoFilterRange) and read by getAutoFilter.
     */
    private AutoFilterRange sheetAutoFilter;
    
    /**
     * -1 means not yet computed. expandLastRow and expandLastColumn only ever raise these values.
     */
    private int newLastRow = -1;
    private int newLastCol = -1 ;
    
    /**
     * Shared immutable empty lists returned by the anchor getters without a live workbook; adding
     * to them throws UnsupportedOperationException.
     */
    private final static List PICTURES_EMPTY_LIST = Collections.emptyList();
    private final static List CHARTS_EMPTY_LIST = Collections.emptyList();
    private final static List SHAPES_EMPTY_LIST = Collections.emptyList();
    	
    /**
     * Only stored and returned here; nothing in this class derives them.
     */
    private int verticalFreeze = 0;
    private int horizontalFreeze = 0;

	/**
	 * Removes len + 1 columns starting at the 0-based index column. Before that, it collects
	 * affected formulas from index column + 1 with a shift of -len, or -1 when len is 0.
	 * Example: len 2 removes three columns and checks formulas with a shift of -2.
	 */
	public final HashMap deleteColumns(int column, int len) {
		HashMap<CellCoordinate, String> updatedFormulas = new HashMap<CellCoordinate, String>();
		
		int columnNumber = column;
		int n = len;
		if(len == 0) {
			n++;
		}
		column+=1;
		
		try {
			// Result discarded; the call refreshes newLastCol.
			getLastColumnIndex();
			updatedFormulas = columnFormulaChanges(column, - n);
		} catch (Exception e) {
			
		}
		
		// Removing at the same index len + 1 times works because each removal moves the next
		// column into that index.
		for(int i = 0; i <= len; ++i) {
			removeColumn(columnNumber);
		}
		
		return updatedFormulas;
	}
	
	public final HashSet getTableIds() {
		return this.tableIds;
	}

	public final synchronized Iterator sheetIterator() {
		synchronized(this.rowIds) {
			// The iterator walks a new list from getRowList, so later row changes do not reach it.
			return this.getRowList().iterator();
		}
	}

	public final List getMergedRegions() {
		// The live list, null until addMergedRegion.
		return this.mergedCellRegions;
	}

	/**
	 * The twip value is narrowed to short.
	 */
	public final short getDefaultRowHeightTwips() {
		return (short)CellReferenceUtil.doubleToTwips(this.defaultRowHeight);
	}

	public final void syncSheetId() {
		// After the inherited ids are synced, m_sharedID is copied to the sheet part, so sheetPart
		// must be set before this runs.
		super.syncIds();
		this.sheetPart.shareID = this.m_sharedID;
	}

	public final void setDefaultRowHeight(final double defaultHeight) {
		this.defaultRowHeight = defaultHeight;
	}

	public final void setActiveCellRow(final int row) {
		this.activeRowNumber = row;
	}

	/**
	 * The cache entry and the new one-column range are added without removing an existing range
	 * that covers the column. columnRangeWidth takes the last match, so the appended width wins.
	 * getColumnFormat and getColumnStyleIndex take the first match, so the style still comes from the older
	 * range.
	 */
	public final void setColumnWidth(final int column, final int width) {
		if (this.colWidths == null) {
			this.colWidths = new HashMap();
		}
		this.colWidths.put(column, width);
		final ColumnRange newStrange = new ColumnRange(this, column, column, width);
		this.addColumnRange(newStrange);
	}

	public final void insertColumns(final int column, final int len, final boolean relocateCells) {
		// Inserts len + 1 columns at the same index; each insert pushes the previously inserted
		// column right. Example: len 1 at column 3 adds columns 3 and 4.
		int i = 0;
		while (i <= len) {
			this.insertColumn(column, relocateCells);
			++i;
		}
	}

	public final void setColumnStyle(final int firstCol, final CellFormatStyle cellStyle) {
		// The style is registered first so its registry index can be read below.
		CellStyleRegistry.getInstance().addCellStyle((XfCellStyle) cellStyle);
		final List columnRanges = this.columnRanges;
		synchronized (columnRanges) {
			boolean rangeFound = false;
			for (final ColumnRange nextRange : (List<ColumnRange>) this.columnRanges) {
				// A range covering only firstCol just takes the new style; the loop goes on, so a
				// wider range also covering the column is still split.
				if (firstCol == nextRange.startCol && firstCol == nextRange.endCol) {
					nextRange.styleID = CellStyleRegistry.getInstance().getCellStyleIndex((XfCellStyle)cellStyle);
					rangeFound = true;
					continue;
				}
				if (nextRange.containsColumn(firstCol)) {
					// split the range so the column gets a range of its own
					final int oldColLast = nextRange.endCol;
					// Splitting a range a..b at column c leaves a..c-1, adds c+1..b with the same
					// width, and adds c..c with the new style. Example: 2..6 split at 4 gives
					// 2..3, 5..6 and 4..4. When c equals a, the old range is taken out of the
					// list.
					nextRange.endCol = ((firstCol - 1 < nextRange.startCol) ? nextRange.startCol : (firstCol - 1));
					if (firstCol == nextRange.startCol) {
						this.columnRanges.remove(nextRange);
					}
					final ColumnRange rangeLast = new ColumnRange(this, firstCol + 1, oldColLast, nextRange.colRangeWidth);
					this.columnRanges.add(rangeLast);
					final ColumnRange newRange = new ColumnRange(this, firstCol, firstCol, nextRange.colRangeWidth);
					newRange.styleID = CellStyleRegistry.getInstance().getCellStyleIndex((XfCellStyle)cellStyle);
					this.columnRanges.add(newRange);
					rangeFound = true;
					// The list was changed inside the for-each, and another iterator step would
					// throw ConcurrentModificationException, so the loop must end here.
					break;
				}
			}
			if (!rangeFound) {
				// With no covering range, the new range gets the default width
				// getDefaultColumnWidth() * 256.
				final ColumnRange newRange2 = new ColumnRange(this, firstCol, firstCol, this.getDefaultColumnWidth() * 256);
				newRange2.styleID = CellStyleRegistry.getInstance().getCellStyleIndex((XfCellStyle)cellStyle);
				this.columnRanges.add(newRange2);
			}
		}
	}


	/**
	 * This overload stores the sheet part; setWorkbook(XlsxWorkbook) stores the workbook.
	 */
	public final void setWorkbook(final WorkbookSheet workbook) {
		this.sheetPart = workbook;
	}

	/**
	 * Stores the auto filter that getAutoFilter returns.
	 */
	public final void setSheetPart(final AutoFilterRange autofilter) {
		this.sheetAutoFilter = autofilter;
	}

	public final void setDimension(final SheetDimension dimension) {
		this.sheetDimension = dimension;
	}

	/**
	 * Appended without merging or overlap checks.
	 */
	public final void addColumnRange(final ColumnRange range) {
		final List columnRanges = this.columnRanges;
		synchronized (columnRanges) {
			this.columnRanges.add(range);
		}
	}

	/**
	 * The list is created on first use; only its first view is read by isGridlinesShown.
	 */
	public final void addSheetView(final SheetView sheetView) {
		if (this.sheetViewList == null) {
			this.sheetViewList = new ArrayList();
		}
		this.sheetViewList.add(sheetView);
	}

	public final void setSheetViews(final SheetViews sheetViews) {
		this.sheetViews = sheetViews;
	}

	public final void setWorkbook(final XlsxWorkbook workbook) {
		this.workbook = workbook;
	}

	public final void addMergedRegion(final String cellRange) {
		if (this.mergedCellRegions == null) {
			this.mergedCellRegions = new ArrayList();
		}
		// An equal string already present is not added again, but the cell step below still runs.
		if (!this.mergedCellRegions.contains(cellRange)) {
			this.mergedCellRegions.add(cellRange);
		}
		// Both helpers' results are reduced by one before use as row and column indices.
		final String cellFrom = CellReferenceUtil.stripRangeEnd(cellRange);
		final int row = CellReferenceUtil.rowFromReference(cellFrom) - 1;
		final int column = CellReferenceUtil.columnLetterToIndex(cellFrom) - 1;
		Row rowCur = this.getRow(row);
		if (rowCur == null) {
			rowCur = this.createRow(row);
		}
		// getCell is called only when findCell finds no cell at the region's top-left, and its
		// result is not kept.
		if (rowCur.findCell(column) == null) {
			rowCur.getCell(column);
		}
	}

	public final void addTableRef(final String sheetId, final TableInfo info) {
		if (this.tableIdToRefsMap == null) {
			this.tableIdToRefsMap = new HashMap();
		}
		// A later call with the same id replaces the earlier TableInfo.
		this.tableIdToRefsMap.put(sheetId, info);
	}

	public final synchronized void setPictures(final List images) {
		// Replaces the list; getPictures still returns the empty list until a workbook is set.
		this.pictures = images;
	}

	public final void setActiveCellColumn(final short column) {
		this.activeColumnNumber = column;
	}

	public final boolean isIterative() {
		return this.isChartSheet;
	}

    public final boolean hasRow(final int row) {        
      // Row keys are the 0-based index plus one.
      return this.m_objIds.containsKey(row + 1);
    }
    
	public final int getLastRowIndex() {
		// Starts at 1, takes the row of the dimension's rightBottomValue (at least 1), then raises
		// it to one past the last row of any picture, chart or shape. Example: a bottom row of 20
		// and a shape whose getToRow is 24 give 25. The result overwrites newLastRow even when
		// lower; only expandLastRow is raise-only.
		int curRow = 1;
		
		final SheetDimension dim = this.sheetDimension;
		if (dim.rightBottomValue != null) {
			curRow = CellReferenceUtil.rowFromReference(dim.rightBottomValue);
			if (curRow <= 0) {
				curRow = 1;
			}
		}
		
		if (this.getPictures() != null) {
			for (final Object picture : this.getPictures()) {
				final PageSetup tempObj = (PageSetup) picture;
				curRow = Math.max(curRow, tempObj.getBottomMargin() + 1);
			}
		}
		
		if (this.getCharts() != null) {
			for (final Object chart : this.getCharts()) {
				final ChartFrame tempObj2 = (ChartFrame) chart;
				if (tempObj2 != null) {
					curRow = Math.max(curRow, tempObj2.getRowCount() + 1);
				}
			}
		}
		
		if (this.getShapes() != null) {
			for (final Object shape : this.getShapes()) {
				final ShapeAnchor tempObj3 = (ShapeAnchor) shape;
				if (tempObj3 != null) {
					curRow = Math.max(curRow, tempObj3.getToRow() + 1);
				}
			}
		}
		
		return this.newLastRow = curRow;
	}

	public final String getTopLeftCell() {
		return this.topLeftCell;
	}

	/**
	 * Removes len + 1 rows, all at index row since each removal moves the next row up; only the
	 * first removal's formula map is returned. Example: removeRows(4, 2) removes rows 4, 5 and 6
	 * of the original numbering.
	 */
	public final HashMap removeRows(final int row, final int len) {
		final HashMap updatedFormulas = new HashMap();
		updatedFormulas.putAll(removeRow(row));
		for (int i = 1; i <= len; ++i) {
			removeRow(row);
		}
		return updatedFormulas;
	}
	
	public final synchronized List getPictures() {
		// Synchronized, unlike getCharts and getShapes; with no workbook or a disposed one, the
		// shared empty list comes back instead of the stored one.
		return (this.workbook != null && !this.workbook.isDisposed()) ? this.pictures : PICTURES_EMPTY_LIST;
	}

	public final short getActiveCellColumn() {
    return this.activeColumnNumber;
}

public final void markAsChartSheet() {
    this.isChartSheet = true;
}

public final void setDefaultColWidth(final double defaultCharWidth) {
    this.defaultColWidth = defaultCharWidth;
}

public final void expandLastColumn(final int maxColNumber) {
    // Raise-only: a smaller or equal value leaves newLastCol and the dimension alone. The
    // right-bottom reference is rebuilt from the dimension's current bottom and the new column.
    if (maxColNumber > this.newLastCol) {
        this.newLastCol = maxColNumber;
        final SheetDimension dim = this.sheetDimension;
        dim.right = maxColNumber;
        dim.rightBottomValue = CellReferenceUtil.formatCellRef(dim.bottom, maxColNumber);
    }
}

public final synchronized void putRowId(final int rowId, final int objId) {
    // rowId is the 1-based key and the 0-based index rowId - 1 joins rowIds; an existing entry
    // under that key is overwritten.
    this.m_objIds.put(rowId, objId);
    this.rowIds.add(rowId - 1);
}

public final void insertRows(final int row, final int len, final boolean relocateCells) {
    // Extent before any insertion, used for the final expandLastRow.
    final int nRows = this.getLastRowIndex();
    int z = 0;
    // One pass per inserted row, len + 1 passes, each inserting at index row.
    while (z <= len) {
        Worksheet.shiftDrawingRows(row, 1);
        final Integer[] rowIds = (Integer[])this.rowIds.toArray(new Integer[this.rowIds.size()]);
        // move rows down, starting from the last one
        for (int i = rowIds.length - 1; i >= 0; --i) {
            // Moving from the bottom means each target key curRow + 2 is already free. Example
            // with rows 3 and 4 and row 3: row 4 moves to key 6 and index 5, then row 3 to key 5
            // and index 4.
            final Integer curRow = rowIds[i];
            if (curRow < row) {
                break;
            }
            final Integer objId = (Integer)this.m_objIds.get(curRow + 1);
            this.putRowId(curRow + 2, objId);
            // Once the entry has moved, the row is fetched at its new index curRow + 1 and given
            // rowIndex curRow + 2, its new key.
            this.removeRowEntry(curRow + 1);
            ((SheetRow)this.getRow(curRow + 1)).rowIndex = curRow + 2;
        }
        final SheetRow rowNew = new SheetRow(this, row, this.propertyBinding);
        // With relocateCells, the row above supplies the cell styles and the row height.
        final SheetRow rowOld = (SheetRow)this.getRow(row - 1);
        if (rowOld != null && relocateCells) {
            for (int l = 0; l < rowOld.getLastCellIndex(); ++l) {
                if (rowOld.findCell(l) != null) {
                    ((SheetCell)rowNew.getCell(l)).styleIndex = rowOld.findCell(l).getStyleIndex();
                }
            }
            rowNew.setHeightTwips(rowOld.getHeightTwips());
        }
        // Reset so that expandLastRow always accepts the new bottom; getLastRowIndex in the shift
        // call below recomputes it anyway.
        this.newLastRow = -1;
        this.sheetDimension.setBottom(row + 2);
        try {
            // keeps the checked exception of the catch below declared
            if (false) {
                throw (IOException) null;
            }
        	// The formula changes this shift returns are not collected.
        	shiftRows(row, getLastRowIndex(), 1);
		} catch (IOException e) {
		}
        this.shiftRowAnchors(row, 1);
        ++z;
    }
    // Example: nRows 10 and len 2 give 13; nothing changes if the loop's getLastRowIndex calls
    // already stored a larger value.
    this.expandLastRow(nRows + len + 1);
}

public final void setDrawingRId(final String value) {
    this.drawingRId = value;
}

public final void setCharts(final List charts) {
    this.charts = charts;
}

// The controller's name for isSheetInited.
// Removes rows (the controller's name for removeRows).
@Override
public final HashMap deleteRows(final int row, final int count) {
    // Only the first removed row's formula changes are returned.
    return removeRows(row, count);
}

// The row of the active cell.
@Override
public final int getActiveCellRow() {
    return getActiveRowNumber();
}

/**
 * Same flag as isSheetInited: true after create or init, false after the public constructor until
 * init runs.
 */
public final boolean isLoaded() {
    return this.isSheetInited;
}

public final boolean isSheetInited() {
    return this.isSheetInited;
}

public final boolean hasCustomColumnStyle(final int column) {
    return this.getColumnStyleIndex(column) != 0;
}

public final int getDefaultColumnWidth() {
    // A nonzero value is truncated: 9.7 gives 9.
    return (this.defaultColWidth == 0.0) ? 8 : ((int)this.defaultColWidth);
}

public final String getActivePane() {
    return this.activePane;
}

public final List getShapes() {
    if (this.workbook != null && !this.workbook.isDisposed()) {
        // Sorts the live list in place on each call, so any caller holding it sees the new order.
        Collections.sort(this.shapes, ShapeAnchor.COMPARATOR);
        return this.shapes;
    }
    return Worksheet.SHAPES_EMPTY_LIST;
}

public final short getDefaultCellStyleIndex() {
    return 0;
}
/**
 * Raise-only counterpart of expandLastColumn for the bottom row.
 */
public final void expandLastRow(final int lastRow) {
    if (lastRow > this.newLastRow) {
        this.newLastRow = lastRow;
        this.sheetDimension.setBottom(lastRow);
    }
}
public final void addTable(final String id) {
    if (this.tableIds == null) {
        this.tableIds = new HashSet();
    }
    try {
        // keeps the checked exception of the catch below declared
        if (false) {
            throw (XmlPullParserException) null;
        }
        // Opens the part reached through relationship id on this sheet's package part and parses
        // it through a TablePartGroup that is given this sheet.
        final OpcPart packagePart = this.workbook.getPackage().findPart(this.sheetPart.getId()).getRelationships().getRelationship(id);
        final TablePartGroup group = new TablePartGroup(this.workbook, this, id);
        final XmlElement root = new XmlElement();
        group.process(packagePart.openStream(), root);
    }
    catch (IOException e) {
        e.printStackTrace();
    }
    catch (XmlPullParserException e2) {
        e2.printStackTrace();
    }
    this.tableIds.add(id);
}

public final void setShapes(final List shapes) {
    this.shapes = shapes;
}

public final int getActiveRowNumber() {
    return this.activeRowNumber;
}

public final String getState() {
    return this.state;
}

public final List getCharts() {
    // Same rule as getPictures, without synchronization.
    return (this.workbook != null && !this.workbook.isDisposed()) ? this.charts : Worksheet.CHARTS_EMPTY_LIST;
}

public final void setHorizontalFreeze(final int x) {
    this.horizontalFreeze = x;
}

public final void setTopLeftCell(final String topLeftCell) {
    this.topLeftCell = topLeftCell;
}
/**
 * Column counterpart of getLastRowIndex; the result is stored in newLastCol.
 */
public final int getLastColumnIndex() {
    // Pictures count through getTopMargin, charts through getColumnIndex and shapes through
    // getToColumn, each plus one.
    int curCol = 1;
    final SheetDimension dim = this.sheetDimension;
    if (dim.rightBottomValue != null) {
        // The column comes from the same right-bottom reference that getLastRowIndex reads the row
        // from.
        curCol = CellReferenceUtil.columnLetterToIndex(dim.rightBottomValue);
        if (curCol <= 0) {
            curCol = 1;
        }
    }
    if (this.getPictures() != null) {
        for (final Object picture : this.getPictures()) {
            final PageSetup tempObj = (PageSetup)picture;
            curCol = Math.max(curCol, tempObj.getTopMargin() + 1);
        }
    }
    if (this.getCharts() != null) {
        for (final Object chart : this.getCharts()) {
            final ChartFrame tempObj2 = (ChartFrame)chart;
            if (tempObj2 != null) {
                curCol = Math.max(curCol, tempObj2.getColumnIndex() + 1);
            }
        }
    }
    if (this.getShapes() != null) {
        for (final Object shape : this.getShapes()) {
            final ShapeAnchor tempObj3 = (ShapeAnchor)shape;
            if (tempObj3 != null) {
                curCol = Math.max(curCol, tempObj3.getToColumn() + 1);
            }
        }
    }
    return this.newLastCol = curCol;
}

public final List getRowList() {
    // A new list on each call, in ascending row order from the TreeSet; ids whose row cannot be
    // fetched are left out.
    final ArrayList rows = new ArrayList();
    for (final Integer rowId : (Set<Integer>) this.rowIds) {
        final Row row = this.getRow(rowId);
        if (row != null) {
            rows.add(row);
        }
    }
    return rows;
}

public final void setVerticalFreeze(final int y) {
    this.verticalFreeze = y;
}

public final void setActivePane(final String pane) {
    this.activePane = pane;
}

public final boolean isGridlinesShown() {
    boolean result = true;
    // Only the first view counts; no views, a null first view or an unset showGridLines all mean
    // shown.
    if (this.sheetViewList != null && this.sheetViewList.size() > 0 && this.sheetViewList.get(0) != null) {
        final Boolean value = ((SheetView) this.sheetViewList.get(0)).showGridLines;
        if (value == null) {
            result = true;
        }
        else {
            result = value;
        }
    }
    return result;
}

public final int getHorizontalFreeze() {
    return this.horizontalFreeze;
}

public final synchronized List getColumnRanges() {
    // Returns the live list; the lock is released on return, so callers iterating it must
    // synchronize on it as the methods here do.
    synchronized (this.columnRanges) {
        return this.columnRanges;
    }
}

public final void setState(final String state) {
    this.state = state;
}

public final int getVerticalFreeze() {
    return this.verticalFreeze;
}

public final List getSheetViewList() {
    return this.sheetViewList;
}

public final void init() {
    // Clears after the base init, then syncs ids, so syncSheetId needs sheetPart to be set.
    super.init();
    this.clear();
    this.syncSheetId();
    this.isSheetInited = true;
}

}
