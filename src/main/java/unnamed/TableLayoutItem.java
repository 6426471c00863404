/*
 * Lays out and draws a table as a list of TableRowBlock rows. Column widths come from the
 * WordTable grid, are converted to pixels by zoom / 20 and shared with every row and cell. Each
 * row is then laid out, and cell heights are adjusted so vertically merged cells cover the rows
 * they span. A dirty flag, set by resetLayout, resetState and addRow, makes getWidth, getHeight
 * and layout rerun updateLayout lazily; layout also reruns it when the zoom changes by more than
 * 0.001. Drawing, rendering and hit testing walk the rows top to bottom, summing row heights for
 * y.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class TableLayoutItem extends LayoutBlock
{
    /**
     * Rows in top-to-bottom order, filled only through addRow.
     */
    private ArrayList rows = new ArrayList();
    /**
     * Column widths in the table's own units; the constructor replaces this list with the table's
     * gridColWidths list itself.
     */
    private ArrayList tableGrid = new ArrayList();
    /**
     * Pixel widths rebuilt by each updateLayout; the same list object is given to every row and
     * cell.
     */
    private ArrayList tableGridInPixels = new ArrayList();

    private float zoomScale = 1f;
    private WordTable xTable;

    /**
     * Horizontal offset added to every x when drawing; it is reset to 0 whenever the zoom changes.
     */
    private float shift = .0f;
    /**
     * Starts true, so the first size query lays the table out.
     */
    private boolean dirty = true;

    private static Paint debugPaint = new Paint();

    /**
     * updateLayout runs here before tableGrid is assigned and while there are no rows, so it lays
     * out nothing. Each addRow marks the table dirty, and the real layout happens on the next
     * getWidth, getHeight or layout call. computeGridWidths fills gridColWidths only when it is
     * empty.
     */
    public TableLayoutItem(ZoomablePage page, WordTable table)
    {
        super(page);
        xTable = table;
        
        updateLayout(page.getZoom());
 
        if(table.gridColWidths.isEmpty())
        {
            table.computeGridWidths();
        }
        tableGrid = table.gridColWidths;
    }

    public final float getShift()
    {
        return shift;
    }

    /**
     * Both ends are inclusive: rows 2 to 4 sum three heights.
     */
    private int sumRowHeights(int beginIdx, int endIdx)
    {
        int sum = 0;
        for (int i = beginIdx; i <= endIdx; i++)
        {
            TableRowBlock r = (TableRowBlock) rows.get(i);
            sum += r.getHeight();
        }
        return sum;
    }

    private void updateLayout(float zoom)
    {
        if (zoomScale != zoom)
        {
            shift = 0f;
        }

        zoomScale = zoom;

        ArrayList tableGridInPoints = new ArrayList();
        for (Iterator iterator = tableGrid.iterator(); iterator.hasNext();)
        {
            Integer next = (Integer) iterator.next();
            // The value is truncated to an int. For example, 2880 at zoom 1.5 gives 2880 * 1.5 /
            // 20 = 216 px.
            int valueInPx = (int) (next.intValue() * zoom / 20f);
            tableGridInPoints.add(new Integer(valueInPx));
        }
        tableGridInPixels = tableGridInPoints;

        int rowsCount = rows.size();

        for (int i = 0; i < rowsCount; i++)
        {

            TableRowBlock row = (TableRowBlock) rows.get(i);
            row.tableGrid = tableGridInPixels;

            for (Iterator iterator = row.cells.iterator(); iterator.hasNext();)
            {
                TableCell cell = (TableCell) iterator.next();
                // Clears the per-cell heights and borders from the previous pass before
                // row.layout, so stale values don't feed the new layout.
                cell.rowHeight = 0;
                cell.tableGrid = tableGridInPixels;
                cell.maxTopBorderInRow = 0f;
            }
            row.layout(0, false, zoom);
        }

        // Runs as a second pass, after every row is laid out: each cell gets its row's largest top
        // border.
        for (Iterator iterator = rows.iterator(); iterator.hasNext();)
        {
            TableRowBlock row = (TableRowBlock) iterator.next();
            float maxTopBorder = row.getMaxTopBorder();
            for (Iterator iterator2 = row.cells.iterator(); iterator2.hasNext();)
            {
                TableCell cell = (TableCell) iterator2.next();
                cell.maxTopBorderInRow = maxTopBorder;
            }
        }

        // Maps a row index to the total height added to that row's cells, because a merged cell
        // above was taller than the rows it spans. Contributions to the same row accumulate.
        HashMap hmap = new HashMap();

        //if cell is Vertically Merged, set width of last cell to max Row Height
        for (int i = rows.size() - 1; i >= 0; i--)
        {
            TableRowBlock row = (TableRowBlock) rows.get(i);
            int rowHeight = row.getHeight();
            for (int j = 0; j < row.cells.size(); j++)
            {
                TableCell cell = row.getCell(j);
                if (TableCellOptions.isVMergeContinue(cell.cellOptions))
                {
                    int[] cellInfo = findLastMergedCell(i, j);
                    int lastMergedCellRowIdx = cellInfo[0];
                    int sumOfRowHeight = sumRowHeights(i, lastMergedCellRowIdx);
                    // For example, if the cell's height is 120 and it spans rows of 40 and 50, the
                    // sum is 90. The diff of 30 is added to every cell of the end row and recorded
                    // for that row.
                    if (sumOfRowHeight < cell.getHeight())
                    {
                        TableRowBlock lastRow = (TableRowBlock) rows.get(lastMergedCellRowIdx);
                        int diff = cell.getHeight() - sumOfRowHeight;
                        for (int ii = 0; ii < lastRow.cells.size(); ii++)
                        {
                            TableCell c = lastRow.cells.get(ii);
                            c.rowHeight = c.getHeight() + diff;
                        }
                        Integer get = (Integer) hmap.get(new Integer(lastMergedCellRowIdx));
                        if (get != null)
                        {
                            diff += get.intValue();
                        }
                        hmap.put(new Integer(lastMergedCellRowIdx), new Integer(diff));

                        cell.rowHeight = cell.getHeight();
                    }
                    else
                    {
                        cell.rowHeight = sumOfRowHeight;
                    }
                }
                else
                {
                    cell.rowHeight = rowHeight;
                }
            }
        }

        // Runs only when some row grew, visiting rows in ascending index order. Each row's
        // recorded growth is cut to the smallest slack among its cells. For a merge-continue cell
        // the slack is the span's row sum minus the first merged cell's computeHeight; for other
        // non-continue cells it is getHeight minus computeHeight. A positive remainder is then
        // removed from all of the row's cells.
        ArrayList keySet = new ArrayList(hmap.keySet());
        Collections.sort(keySet);

        if (keySet.size() > 0)
        {
            for (int i = 0; i < keySet.size(); i++)
            {
                Integer rowNumber = (Integer) keySet.get(i);
                int diff = ((Integer) hmap.get(rowNumber)).intValue();
                TableRowBlock row = (TableRowBlock) rows.get(rowNumber.intValue());
                for (int j = 0; j < row.cells.size(); j++)
                {
                    TableCell cell = row.getCell(j);
                    if (xTable.isVMergeContinue(rowNumber.intValue(), j))
                    {
                        int[] firstCellInfo = findFirstMergedCell(rowNumber.intValue(), j);
                        int firstRowNumber = firstCellInfo[0];
                        int sumOfRowHeight = sumRowHeights(firstRowNumber, rowNumber.intValue());
                        TableCell firstMergedCell = getCell(firstRowNumber, firstCellInfo[1]);
                        int diff2 = sumOfRowHeight - firstMergedCell.computeHeight();
                        if (diff2 < diff)
                        {
                            diff = diff2;
                        }
                    }
                    else if (!TableCellOptions.isVMergeContinue(cell.cellOptions))
                    {
                        int diff1 = cell.getHeight() - cell.computeHeight();
                        if (diff1 < diff)
                        {
                            diff = diff1;
                        }
                    }
                }
                if (diff > 0)
                {
                    for (int k = 0; k < row.cells.size(); k++)
                    {
                        TableCell cell = row.getCell(k);
                        cell.rowHeight = cell.getHeight() - diff;
                    }
                }
            }

            // After the shrinking, each merge-continue cell's height is reset to the sum of the
            // rows it spans.
            for (int i = rows.size() - 1; i >= 0; i--)
            {
                TableRowBlock row = (TableRowBlock) rows.get(i);
                for (int j = 0; j < row.cells.size(); j++)
                {
                    TableCell cell = row.getCell(j);
                    if (TableCellOptions.isVMergeContinue(cell.cellOptions))
                    {
                        int[] cellInfo = findLastMergedCell(i, j);
                        int lastMergedCellRowIdx = cellInfo[0];
                        int sum = sumRowHeights(i, lastMergedCellRowIdx);
                        cell.rowHeight = sum;
                    }
                }

            }
        }

        // The total height uses getRowHeight, so the last row's bottom border is included.
        int height = 0;
        for (int i = 0; i < rows.size(); i++)
        {
            height += getRowHeight(i);
        }
        m_height = height;

        dirty = false;
    }

    /**
     * Find last vertically merged cell
     * @return [0] - rowIdx, [1] cellIdx
     */
    private int[] findLastMergedCell(int firstMergedRowIdx, int firstMergedCellIdx)
    {
        // Works in grid columns, because rows can hold different cell counts. It returns the
        // nearest following row whose cell in that column is a merge continuation. If none is
        // found, it logs and returns the last row with the original cell index.
        int cellIndex = xTable.getCellGridIndex(firstMergedRowIdx, firstMergedCellIdx);
        for (int i = firstMergedRowIdx + 1; i < rows.size(); i++)
        {
            int cellIdx = xTable.getCellIndexAt(cellIndex, i);
            if (xTable.isVMergeContinue(i, cellIdx))
            {
                return new int[]
                {
                    i, cellIdx
                };
            }
        }

        Log.error("MVDrawItemTable can't find Last vertically merged cell." + " firstMergedRowIdx: " + firstMergedRowIdx + "   firstMergedCellIdx:"
            + firstMergedCellIdx);
        return new int[]
        {
            rows.size() - 1, firstMergedCellIdx
        };
    }

    /**
     * Find first vertically merged cell
     * @return [0] - rowIdx, [1] - cellIdx
     */
    private int[] findFirstMergedCell(int secondMergedRowIdx, int secondMergedCellIdx)
    {
        // Mirror of findLastMergedCell: it searches upward for the nearest row whose cell in the
        // same grid column starts a vertical merge. If none is found, it falls back to row 0.
        int cellIndex = xTable.getCellGridIndex(secondMergedRowIdx, secondMergedCellIdx);
        for (int i = secondMergedRowIdx - 1; i >= 0; i--)
        {
            int cellIdx = xTable.getCellIndexAt(cellIndex, i);
            if (xTable.isVMergeStart(i, cellIdx))
            {
                return new int[]
                {
                    i, cellIdx
                };
            }
        }

        Log.error("MVDrawItemTable can't find first vertically merged cell." + " lastMergedRowIdx: " + secondMergedRowIdx + "   lastMergedCellIdx:"
            + secondMergedCellIdx);
        return new int[]
        {
            0, secondMergedCellIdx
        };
    }

    @Override
    public final int getWidth()
    {
        // The width is the sum of the pixel grid columns, after a lazy relayout if the table is
        // dirty.
        if (dirty)
        {
            updateLayout(zoomScale);
        }
        int sumWidth = 0;
        for (Iterator iterator = tableGridInPixels.iterator(); iterator.hasNext();)
        {
            Integer width = (Integer) iterator.next();
            sumWidth += width.intValue();
        }
        return sumWidth;
    }

    public final int getRowHeight(int index)
    {
        int rowHeight = ((TableRowBlock) rows.get(index)).getHeight();
        if (index == (rows.size() - 1))
        {
            float maxBottomBorder = ((TableRowBlock) rows.get(index)).getMaxBorder((byte) 1);
            // The last row adds getMaxBorder((byte) 1). The compound assignment truncates the
            // float sum back to an int.
            rowHeight += maxBottomBorder;
        }
        return rowHeight;
    }

    /**
     * Draws all row contents first and all borders second, so borders lie over every row's fill.
     * When drawCellBorders is set, the first row of each merge reaching this row is drawn again,
     * clipped to this row. It is shifted up by the heights of the rows in between, so the merged
     * cell shows through. It returns the total content height.
     */
    public final int drawRows(int startRowIdx, int endRowIdx, float x, float y, boolean drawCellBorders,
        Canvas canvas, Paint paint, ColorPainter colorPainter)
    {
        int allRowsHeight = 0;
        for (int y_i = startRowIdx; y_i <= endRowIdx; y_i++)
        {
            float currentY = y + allRowsHeight;
            TableRowBlock row = (TableRowBlock) rows.get(y_i);
            row.draw(canvas, x + shift, currentY, paint, colorPainter);
            if (drawCellBorders && row.hasMergedCell())
            {
                int restoreCount = canvas.save();
                canvas.clipRect(x + shift, currentY, x + shift + row.getWidth(), currentY + row.getHeight());
                ArrayList mergedCellIndices = row.getMergedCellIndices();

                for (Iterator iterator = mergedCellIndices.iterator(); iterator.hasNext();)
                {
                    int cellIdx = ((Integer) iterator.next()).intValue();
                    int[] firstCellInfo = findFirstMergedCell(y_i, cellIdx);
                    int firstCellRowIdx = firstCellInfo[0];
                    TableRowBlock firstCellRow = (TableRowBlock) rows.get(firstCellRowIdx);

                    int show = 0;
                    for (int i = firstCellRowIdx; i < y_i; i++)
                    {
                        show += ((TableRowBlock) rows.get(i)).getHeight();
                    }

                    // The clip set above limits this redraw to the current row's rectangle.
                    firstCellRow.draw(canvas, x + shift, currentY - show, paint, colorPainter);
                }
                canvas.restoreToCount(restoreCount);
            }

            int rowHeight = getRowHeight(y_i);
            allRowsHeight += rowHeight;
        }

        float bordersHeight = 0f;

        for (int y_i = startRowIdx; y_i <= endRowIdx; y_i++)
        {
            float currentY = y + bordersHeight;
            TableRowBlock row = (TableRowBlock) rows.get(y_i);

            row.drawBorders(canvas, x + shift, currentY, paint, colorPainter);

            if (drawCellBorders && row.hasMergedCell())
            {
                int restoreCount = canvas.save();
                canvas.clipRect(x + shift, currentY, x + shift + row.getWidth(), currentY + row.getHeight());
                ArrayList mergedCellIndices = row.getMergedCellIndices();

                for (Iterator iterator = mergedCellIndices.iterator(); iterator.hasNext();)
                {
                    int cellIdx = ((Integer) iterator.next()).intValue();
                    int[] firstCellInfo = findFirstMergedCell(y_i, cellIdx);
                    int firstCellRowIdx = firstCellInfo[0];
                    TableRowBlock firstCellRow = (TableRowBlock) rows.get(firstCellRowIdx);

                    int show = 0;
                    for (int i = firstCellRowIdx; i < y_i; i++)
                    {
                        show += ((TableRowBlock) rows.get(i)).getHeight();
                    }

                    firstCellRow.drawBorders(canvas, x + shift, currentY - show, paint, colorPainter);
                }
                canvas.restoreToCount(restoreCount);
            }

            int rowHeight = getRowHeight(y_i);
            bordersHeight += rowHeight;
        }

        return allRowsHeight;
    }

    /**
     * (re)layout table
     * @param viewWidth ignored
     */
    @Override
    public final int layout(int viewWidth, boolean pageLayoutMode, float zoomScale)
    {
        // Zoom differences of 0.001 or less count as unchanged, which avoids relayout from float
        // rounding.
        if (dirty || Math.abs(this.zoomScale - zoomScale) > 0.001)
        {
            updateLayout(zoomScale);
        }
        return m_height;
    }

    @Override
    public final int draw(Canvas canvas, float x, float y, Paint paint, ColorPainter colorPainter)
    {
        // Cell borders are not redrawn for merged cells on this path.
        drawRows(0, rows.size() - 1, x, y, false, canvas, paint, colorPainter);
        return m_height;
    }

    @Override
    public final int render(PointStack pointStack, int start, int length)
    {
        // Here start and length are row indices, with an inclusive end and -1 meaning all rows.
        // Each row renders at the running y, and the sum of the rendered rows' heights is
        // returned.
        int startLine = start == -1? 0: start;
        int y = 0;
        int endLine = length == -1? rows.size() - 1: length;
        for (; startLine <= endLine; startLine++)
        {
            pointStack.push(0f, y);
            y += getRowHeight(startLine);
            TableRowBlock r = (TableRowBlock) rows.get(startLine);
            r.render(pointStack, -1, -1);
            pointStack.restore();
        }
        return y;
    }

    public final TableCell getCell(int rowIdx, int cellIdx)
    {
        TableRowBlock row = (TableRowBlock) rows.get(rowIdx);
        return row.getCell(cellIdx);
    }

    public final TableRowBlock getRow(int idx)
    {
        return (TableRowBlock) rows.get(idx);
    }

    public final WordTable getTable()
    {
        return xTable;
    }

    public final ArrayList getRows()
    {
        return rows;
    }

    @Override
    public final void resetLayout()
    {
        dirty = true;
    }

    public final void setShift(float xShift)
    {
        shift = xShift;
    }

    public final void addRow(TableRowBlock row)
    {
        rows.add(row);
        // The constructor laid the table out before it had rows; the new row needs a layout.
        dirty = true;
    }

    public final int[] getCellAtOffset(float xOffset, float yOffset)
    {
        // The y value is clamped to the table height and x to each row's width. Cells are then
        // scanned left to right from x = 0. Edges are inclusive, so a point on a shared edge hits
        // the earlier cell, and any y within the last row's range matches there. If nothing
        // matches, it logs and throws IllegalArgumentException.
        float clampedY = yOffset;
        if (clampedY < 0)
            clampedY = 0;

        if (clampedY > getHeight())
            clampedY = getHeight();

        int cumulativeRowsHeight = 0;
        for (int i = 0; i < rows.size(); i++)
        {
            TableRowBlock r = (TableRowBlock) rows.get(i);

            float clampedX = xOffset;
            if (clampedX > r.getWidth())
                clampedX = r.getWidth();
            if (clampedX < 0)
                clampedX = 0;

            int cellWidthSum = 0;
            for (int j = 0; j < r.cells.size(); j++)
            {
                TableCell c = r.getCell(j);
                int cellHeight = c.getHeight();

                if (clampedX >= cellWidthSum && clampedX <= cellWidthSum + c.getWidth() && clampedY >= cumulativeRowsHeight
                    && (clampedY <= cumulativeRowsHeight + cellHeight || i == rows.size() - 1))
                {
                    return new int[]
                    {
                        i, j
                    };
                }
                cellWidthSum += c.getWidth();
            }
            cumulativeRowsHeight += r.getHeight();
        }
        Log.error("MVDrawItemTable.getCellForOffset  can't find cell for offset:   xOffset:" + xOffset + "   yOffset:" + yOffset + "   tableWidth:"
            + getWidth() + "   tableHeight:" + getHeight());

        throw new IllegalArgumentException("MVDrawItemTable.getCellForOffset  can't find cell for offset:   xOffset:" + xOffset +
                                           "   yOffset:" + yOffset +
                                           "   tableWidth:" + getWidth() +
                                           "   tableHeight:" + getHeight());
    }

    /**
     * y sums getHeight of the rows above, without the border that getRowHeight adds. x starts at
     * the row's grid-before offset plus the widths of the preceding cells.
     */
    public final int[] getCellOffset(int rowIdx, int cellIdx)
    {
        int y = 0;
        for (int i = 0; i < rowIdx; i++)
        {
            y += ((TableRowBlock) rows.get(i)).getHeight();
        }

        TableRowBlock row = (TableRowBlock) rows.get(rowIdx);
        int x = row.getGridBeforeOffset();
        for (int i = 0; i < cellIdx; i++)
        {
            TableCell c = row.getCell(i);
            x += c.getWidth();
        }

        return new int[]
        {
            x, y
        };
    }

    public final void resetState()
    {
        dirty = true;
    }

    @Override
    public final int getHeight()
    {
        if (dirty)
        {
            updateLayout(zoomScale);
        }

        return m_height;
    }
}
