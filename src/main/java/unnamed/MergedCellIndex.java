/*
 * Indexes a sheet's merged ranges, read as strings, for lookup by row and column. The constructor
 * maps every cell each range expands to onto the range's starting cell, records those starting
 * cells, and parses each range into a CellRange. With no ranges none of these structures is built,
 * and the queries return false or log. The span and anchor queries check membership in these sets
 * before reading the parsed ranges.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MergedCellIndex 
{
    private List mergeRanges;
    private HashMap cellToMerge;
    private HashSet topLeftCells;
    private int sheetIndex;
    public List mergeInfos;

    public MergedCellIndex(SheetData sheet)
    {
        mergeRanges = sheet.getMergedRegions();
        sheetIndex = sheet.getDocument().getSheetIndex(sheet);
        // Without merges, cellToMerge, topLeftCells and mergeInfos stay null; each query checks
        // hasMerges, directly or through another query, before touching them.
        if(hasMerges())
        {
            cellToMerge = new HashMap();
            topLeftCells = new HashSet();
            mergeInfos = new ArrayList();
            String s;
            // The loop's update step adds the parsed range after the body, so mergeInfos keeps the
            // order of getMergedRegions.
            for(Iterator iterator = mergeRanges.iterator(); iterator.hasNext(); mergeInfos.add(parseMerge(s, sheetIndex)))
            {
                s = (String)iterator.next();
                List list = CellReferenceUtil.expandRange(s);
                // The part before the range end gives the starting cell, the same reference
                // parseMerge reads as first row and column.
                String s1 = CellReferenceUtil.stripRangeEnd(s);
                CellCoordinate cellposition = new CellCoordinate(CellReferenceUtil.rowFromReference(s1), CellReferenceUtil.columnLetterToIndex(s1), sheetIndex);
                for(Iterator iterator1 = list.iterator(); iterator1.hasNext();)
                {
                    String s2 = (String)iterator1.next();
                    cellToMerge.put(new CellCoordinate(CellReferenceUtil.rowFromReference(s2), CellReferenceUtil.columnLetterToIndex(s2), sheetIndex), cellposition);
                }

                topLeftCells.add(cellposition);
            }

        }
    }

    /**
     * Linear search for a range starting at row i and column j; null when none does.
     */
    private CellRange findMerge(int i, int j)
    {
        Iterator iterator = mergeInfos.iterator();
        CellRange cellrange;
        do
        {
            if(!iterator.hasNext())
                break;
            cellrange = (CellRange)iterator.next();
            if(cellrange.firstRow == i && cellrange.firstCol == j)
                return cellrange;
        } while(true);
        cellrange = null;
        return cellrange;
    }

    public static CellRange parseMerge(String s, int i)
    {
        String s1 = CellReferenceUtil.stripRangeEnd(s);
        String s2 = CellReferenceUtil.stripRangeStart(s);
        int j = CellReferenceUtil.columnLetterToIndex(s1);
        int k = CellReferenceUtil.columnLetterToIndex(s2);
        int l = CellReferenceUtil.rowFromReference(s1);
        int lastRow = CellReferenceUtil.rowFromReference(s2);
        // A range from row 2, column 1 to row 5, column 3 becomes (2, 1, 5, 3, sheet).
        return new CellRange(l, j, lastRow, k, i);
    }

    public static String formatMerge(CellRange cellrange)
    {
        return CellReferenceUtil.formatCellRef(cellrange.firstRow, cellrange.firstCol) + ":" + CellReferenceUtil.formatCellRef(cellrange.lastRow, cellrange.lastCol);
    }

    public static boolean containsIndex(CellRange cellrange, int i)
    {
        // Checks only the row bounds, both inclusive.
        return cellrange.firstRow <= i && cellrange.lastRow >= i;
    }

    /**
     * Counts columns as lastCol - firstCol + 1, so columns 1 to 3 give 3; a cell that is not a
     * starting cell logs and gives 0. When isTopLeftOfMerge holds, findMerge finds the range, as
     * both come from the same starting reference.
     */
    public final int getRowSpan(int i, int j)
    {
        if(!isTopLeftOfMerge(i, j))
        {
            Log.error("Cell is not top left main merged cell");
            return 0;
        } else
        {
            CellRange cellrange = findMerge(i, j);
            return cellrange.lastCol - cellrange.firstCol + 1;
        }
    }

    public final boolean hasMerges()
    {
        return mergeRanges != null && mergeRanges.size() > 0;
    }

    public final boolean isMerged(int i, int j)
    {
        if(hasMerges())
        {
            CellCoordinate cellposition = new CellCoordinate(i, j, sheetIndex);
            return cellToMerge.get(cellposition) != null;
        } else
        {
            return false;
        }
    }

    /**
     * Counts rows as lastRow - firstRow + 1 with the same check as getRowSpan; rows 2 to 5 give 4.
     */
    public final int getColumnSpan(int i, int j)
    {
        if(!isTopLeftOfMerge(i, j))
        {
            Log.error("Cell is not top left main merged cell");
            return 0;
        } else
        {
            CellRange cellrange = findMerge(i, j);
            return cellrange.lastRow - cellrange.firstRow + 1;
        }
    }

    public final boolean isTopLeftOfMerge(int i, int j)
    {
        if(hasMerges())
        {
            CellCoordinate cellposition = new CellCoordinate(i, j, sheetIndex);
            return topLeftCells.contains(cellposition);
        } else
        {
            return false;
        }
    }

    /**
     * Returns the starting cell's row for a merged cell; otherwise logs and returns i unchanged.
     */
    public final int getMergeTopRow(int i, int j)
    {
        if(!isMerged(i, j))
        {
            Log.error((new StringBuilder("Cell [")).append(i).append(",").append(j).append("] is not merged cell").toString());
        } else
        {
            i = ((CellCoordinate)cellToMerge.get(new CellCoordinate(i, j, sheetIndex))).row;
        }
        return i;
    }

    /**
     * Like getMergeTopRow but gives the starting column, or j when the cell is not merged.
     */
    public final int getMergeLeftCol(int i, int j)
    {
        if(!isMerged(i, j))
        {
            Log.error((new StringBuilder("Cell [")).append(i).append(",").append(j).append("] is not merged cell").toString());
        } else
        {
            j = ((CellCoordinate)cellToMerge.get(new CellCoordinate(i, j, sheetIndex))).column;
        }
        return j;
    }
}
