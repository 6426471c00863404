/*
 * Keeps one PictureHolder per cell position in a synchronized map shared with the loader thread.
 * getCell returns the holder at once and queues the position while it is dirty; invalidate and
 * invalidateAll only mark entries dirty, so a picture is redrawn on the next getCell.
 * renderCellPicture turns layout data into a recorded Picture, and evictInvisible and
 * trimCacheAround drop entries for cells the VisibilityChecker reports as hidden.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Picture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Cache of recorded cell pictures keyed by CellCoordinate. Entries start dirty and a low-priority
 * loader thread records their pictures. That thread starts in the constructor, so setSheetLayout
 * and setVisibilityChecker must be called before the first getCell queues a cell.
 */
public final class CellPictureCache
{
    /**
     * Shared result for a cell with nothing to draw, so such cells become clean without a
     * recording of their own.
     */
    public static final Picture EMPTY_CELL = new Picture();
    /**
     * Single calls are synchronized by the wrapper; iterations and writes here also lock the map
     * object itself, as a synchronized map's iterators require.
     */
    final Map cellCache = Collections.synchronizedMap(new HashMap());
    /**
     * Owns pendingCells and keeps a reference to this cache to reach its map, layout, checker and
     * listeners.
     */
    private CellLoaderThread loaderThread = new CellLoaderThread(this, "Async cells factory");
    WorksheetController sheetLayout;
    VisibilityChecker visibilityChecker;
    CellLoadListener loadListener = null;
    CellDrawnListener drawnListener = null;

    public CellPictureCache()
    {
        loaderThread.start();
    }

    // Records the picture of a cell; null when the cell has no visible area
    static Picture renderCellPicture(CellPictureCache cache, CellCoordinate cell)
    {
        // Width uses getColumnOffset indexed by column, and height uses getRowOffset indexed by
        // row. The -1 leaves a one-pixel gap; offsets 100 and 164 give 63. A zero or negative size
        // returns null, so the entry stays dirty.
        int cellW = cache.sheetLayout.getColumnOffset(cell.column + 1)
                - cache.sheetLayout.getColumnOffset(cell.column) - 1;
        int cellH = cache.sheetLayout.getRowOffset(cell.row + 1)
                - cache.sheetLayout.getRowOffset(cell.row) - 1;
        Picture cellPic;
        if(cellW > 0 && cellH > 0)
        {
            // A laid-out cell is drawn only when it also carries the layout flag; otherwise null
            // is returned and the entry stays dirty.
            if(cache.sheetLayout.isCellLaidOut(cell))
            {
                if(cache.sheetLayout.hasLayoutFlagAt(cell))
                {
                    int leftScreenCol = cell.row;
                    int topScreenRow = cell.column;
                    int leftCol = cache.sheetLayout.getLayoutStart(cell.row, cell.column);
                    int topRow = cache.sheetLayout.getLayoutEnd(cell.row, cell.column);
                    // getLayoutStart is added to the cell's column and getLayoutEnd to its row to
                    // find where the drawing ends; for column 2 and getLayoutStart 3 the width
                    // runs from the offset of column 2 to that of column 5, less one.
                    int bigCellW = cache.sheetLayout.getColumnOffset(leftCol + topScreenRow)
                            - cache.sheetLayout.getColumnOffset(topScreenRow) - 1;
                    int bigCellH = cache.sheetLayout.getRowOffset(topRow + leftScreenCol)
                            - cache.sheetLayout.getRowOffset(leftScreenCol) - 1;
                    cellPic = cache.sheetLayout.getCellViewForKey(cell).render(bigCellW, bigCellH);
                    // A null render still counts as drawn, so the entry does not keep returning to
                    // the queue.
                    if(cellPic == null)
                    {
                        cellPic = EMPTY_CELL;
                    }
                }
                else
                {
                    cellPic = null;
                }
            }
            else
            {
                if(cache.sheetLayout.hasCellValue(cell))
                {
                    SheetData sheet = cache.sheetLayout.getSheet();
                    CellRenderer cellView = cache.sheetLayout.getCellViewOrCreate(
                            cell, sheet != null ? sheet.hasCustomColumnStyle(cell.column) : true);
                    // A missing view or style yields EMPTY_CELL below, not null, so the entry
                    // becomes clean.
                    if(cellView != null && cellView.getCellStyle() != null)
                    {
                        cellW = cache.sheetLayout.getColumnOffset(cell.column + 1)
                                - cache.sheetLayout.getColumnOffset(cell.column) - 1;
                        cellH = cache.sheetLayout.getRowOffset(cell.row + 1)
                                - cache.sheetLayout.getRowOffset(cell.row) - 1;
                        CellTextRenderer cellRenderer = (cellView.isMergedFormula()
                                ? new CellValueLayout(cellView) : new CellTextRenderer(cellView));

                        int textWidth = cellRenderer.measureTextWidth();

                        cellPic = new Picture();
                        Canvas canvas;

                        if(textWidth > cellW)
                        {
                            // text overflows into the following cells: paint their backgrounds too
                            int endCol = cache.sheetLayout.findColumnAtOffset(textWidth
                                    + cache.sheetLayout.getColumnOffset(cellView.getRow()));
                            // cellView.getRow() serves as the starting index into the column
                            // offsets, and the recording spans from it through endCol.
                            int offsetDelta = cache.sheetLayout.getColumnOffset(cellView.getRow());
                            int offsetEnd = cache.sheetLayout.getColumnOffset(endCol + 1);
                            canvas = cellPic.beginRecording(offsetEnd - offsetDelta, cellH);

                            int col = cellView.getColumn();

                            int cellOffset = 0;

                            // Each pass paints one step from getRow to endCol, with its width from
                            // the column offsets and its colour from getCellViewAt(col, row), then
                            // moves one pixel past it; widths 63 and 40 give rectangles from 0 to
                            // 63 and 64 to 104.
                            for(int row = cellView.getRow(); row <= endCol; ++row)
                            {
                                int bgColor = cache.sheetLayout.getCellViewAt(col, row).getBorderColor();
                                // A zero colour is replaced by opaque white.
                                if(bgColor == 0)
                                {
                                    bgColor = 0xFFFFFFFF;
                                }
                                int borderSize = cache.sheetLayout.getColumnOffset(row + 1)
                                        - cache.sheetLayout.getColumnOffset(row) - 1;
                                canvas.drawRect(cellOffset, 0, cellOffset + borderSize, cellH - 1,
                                        CellRenderer.solidPaint(bgColor));
                                cellOffset += borderSize + 1;
                            }
                        }
                        else
                        {
                            // Text that fits is recorded at the cell's own size over one
                            // background rectangle.
                            canvas = cellPic.beginRecording(cellW, cellH);
                            int bgColor = cellView.getBorderColor();
                            if(bgColor == 0)
                            {
                                bgColor = 0xFFFFFFFF;
                            }
                            canvas.drawRect(0, 0, cellW - 1, cellH - 1, CellRenderer.solidPaint(bgColor));
                        }

                        cellRenderer.draw(canvas);
                        cellPic.endRecording();
                    }
                    else
                    {
                        cellPic = null;
                    }
                }
                else
                {
                    cellPic = null;
                }
                // Unlike the laid-out branch without the flag, a cell with no value or style here
                // becomes EMPTY_CELL and is marked clean.
                if(cellPic == null)
                {
                    cellPic = EMPTY_CELL;
                }
            }
        }
        else
        {
            cellPic = null;
        }
        return cellPic;
    }

    // Drops invisible cells from the half of the cache nearest to the given cell
    static void trimCacheAround(CellPictureCache cache, CellCoordinate cell)
    {
        // Keys are copied and sorted by Manhattan distance to cell, nearest first; with seven
        // entries the three nearest are checked and removed only when hidden.
        DistanceComparator comparator = new DistanceComparator(cache, cell);
        ArrayList arrayList = new ArrayList(cache.cellCache.keySet());
        Collections.sort(arrayList, comparator);
        for(int i = 0; i < arrayList.size() / 2; ++i)
        {
            CellCoordinate delCell = (CellCoordinate)arrayList.get(i);
            if(!cache.visibilityChecker.isVisible(delCell))
            {
                synchronized(cache.cellCache)
                {
                    cache.cellCache.remove(delCell);
                }
            }
        }
        arrayList.clear();
        System.gc();
    }

    public static boolean isLowMemory()
    {
        // Low means the heap the runtime has reserved plus UnboundedLayoutSizer's external bytes
        // exceeds 95% of the maximum heap; with a 100 MB maximum, 90 MB plus 6 MB external counts
        // as low.
        return Runtime.getRuntime().totalMemory() + UnboundedLayoutSizer.getExternalAllocatedBytes() > Runtime.getRuntime().maxMemory() * 0.95D;
    }

    final void evictInvisible()
    {
        // Walks a copied key array so entries can be removed during the walk; with no checker set
        // nothing is removed, and garbage collection is requested afterwards.
        for(CellCoordinate cellposition : (CellCoordinate[])cellCache.keySet().toArray(new CellCoordinate[cellCache.keySet().size()]))
        {
            if(visibilityChecker != null && !visibilityChecker.isVisible(cellposition))
            {
                synchronized(cellCache)
                {
                    cellCache.remove(cellposition);
                }
            }
        }
        System.gc();
    }

    /**
     * Returns the holder at once; its picture arrives later from the loader thread. A missing
     * entry is created dirty, and a dirty one is queued again on each call, so one cell may sit in
     * the queue several times.
     */
    public final PictureHolder getCell(CellCoordinate cellposition)
    {
        PictureHolder cellcontent = (PictureHolder)cellCache.get(cellposition);
        if(cellcontent == null || cellcontent.dirty)
        {
            if(cellcontent == null)
            {
                cellcontent = new PictureHolder();
                cellcontent.dirty = true;
            }
            synchronized(cellCache)
            {
                cellCache.put(cellposition, cellcontent);
            }
            // A null position is stored but never queued.
            if(cellposition != null)
                loaderThread.pendingCells.offer(cellposition);
        }
        return cellcontent;
    }

    /**
     * Hidden entries are removed first so only the remaining ones are marked; none are queued
     * here, which waits for the next getCell.
     */
    public final void invalidateAll()
    {
        evictInvisible();
        synchronized(cellCache)
        {
            Iterator iterator = cellCache.values().iterator();
            while(iterator.hasNext())
            {
                ((PictureHolder)iterator.next()).dirty = true;
            }
        }
    }

    /**
     * Removes every entry whose column field equals i, under the map lock since it iterates.
     */
    public final void clearRow(int i)
    {
        synchronized(cellCache)
        {
            Iterator iterator = cellCache.keySet().iterator();
            while(iterator.hasNext())
            {
                if(((CellCoordinate)iterator.next()).column == i)
                    iterator.remove();
            }
        }
    }

    /**
     * The key is built from i, j and the active sheet index, so sheetLayout must be set; an absent
     * entry is left alone and a dirty one is not queued until getCell.
     */
    public final void invalidate(int i, int j)
    {
        synchronized(cellCache)
        {
            PictureHolder cellcontent = (PictureHolder)cellCache.get(new CellCoordinate(i, j, sheetLayout.getActiveSheetIndex()));
            if(cellcontent != null)
                cellcontent.dirty = true;
        }
    }

    public final void setSheetLayout(WorksheetController worksheetcontroller)
    {
        sheetLayout = worksheetcontroller;
    }

    public final void setVisibilityChecker(VisibilityChecker visibilitychecker)
    {
        visibilityChecker = visibilitychecker;
    }

    public final void setLoadListener(CellLoadListener cellloadlistener)
    {
        loadListener = cellloadlistener;
    }

    public final void setDrawnListener(CellDrawnListener celldrawnlistener)
    {
        drawnListener = celldrawnlistener;
    }

    /**
     * Queued positions whose entry is gone are skipped by the loader thread.
     */
    public final void clear()
    {
        synchronized(cellCache)
        {
            cellCache.clear();
        }
    }
}
