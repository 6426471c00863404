/*
 * Holds the view-side state of one open workbook: the loaded WorkbookModel, a cache of
 * CellRenderer views keyed by CellCoordinate, the pixel edges of rows and columns, the merged-cell
 * index and the current selection. loadWorkbook fills workbook while holding the object lock.
 * updateDimensions or loadSheet then sets the limits and the merge index, and computeLayoutOffsets
 * builds colOffsets and rowOffsets from the sheet's stored sizes and the ZoomModel's zoom. Offset
 * lookups grow those arrays on demand, two binary searches map a pixel offset back to an index,
 * and rescaleLayout rescales the arrays when the zoom changes. Cell views are built lazily and
 * dropped per cell, row or column, or all at once, while refresh, recalculation and cell-flush
 * tasks are handed to the RecordParser's executor.
 */
package unnamed;

import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class WorksheetController implements ViewLifecycle
{
    /**
     * One formatter is shared by every controller, and getFormattedText formats cell values
     * through it.
     */
    protected static final DataFormatter dataFormatter = new DataFormatter();
    private TextInputCallback listener;
    /**
     * This stays null until rebuildLayoutIndex runs with a current sheet. While it is null, every
     * merge query below answers 0 or false, except getSelectedRanges, which answers null.
     */
    private MergedCellIndex layoutIndex;
    /**
     * It starts as a single range at the origin. setSelection replaces it, and normalizeSelection
     * narrows it in place.
     */
    private CellRange selection = new CellRange(0, 0, 0, 0, 0);
    private RecordParser taskRunner;
    /**
     * getFocusRow and getFocusCol read this to choose which corner of the selection has focus, and
     * hasSelectionMode treats 0 as no mode.
     */
    private int selectionMode = 0;
    private volatile int lastVersion = -1;
    /**
     * -1 means unset, and getDefaultFontSize turns it into 9 on the first read.
     */
    private int defaultFontSize = -1;
    /**
     * This is the pixel distance findVisibleRowEnd fills from topRow. It stays 0 until
     * setDefaultRowHeight is called.
     */
    private int defaultRowHeight = 0;
    /**
     * This is null until loadWorkbook runs, and most methods dereference it without a check, so
     * they need a loaded workbook.
     */
    public volatile  WorkbookModel workbook = null;
    /**
     * Keys are CellCoordinate and values are CellRenderer. Only views that carry a cell are
     * stored, as fetchCellView shows.
     */
    private ConcurrentHashMap cellCache;
    private LinkedList selectionListeners;
    /**
     * loadWorkbook sets this from the loader type, and fetchCellView uses it to choose
     * ExtendedCellView over CellRenderer.
     */
    private boolean isXlsx;
    /**
     * These are the upper bounds for getRowOffset and getColumnOffset. updateDimensions and
     * resetDimensions set them, to 65536 rows at least.
     */
    private int maxRows;
    private int maxCols;
    private int scrollX = 0;
    /**
     * -1 means the count has not been read from the sheet yet. getRowCount and getColumnCount fill
     * these, the offset growth paths double them, and invalidateLayout resets them.
     */
    private int rowsCached = -1;
    private int colsCached = -1;
    /**
     * Each array holds count + 1 pixel edges built by computeLayoutOffsets. Null means not built,
     * and the offset getters then return -1.
     */
    private float[] colOffsets = null;
    private float[] rowOffsets = null;
    private int topRow = 0;
    private int leftColumn = 0;
    /**
     * While this is true, setSelection and normalizeSelection leave selection unchanged, but
     * listeners are still notified.
     */
    private boolean selectionLocked;
    private ZoomModel scaleProvider;
    /**
     * setReady sets this from outside, and only isReady reads it here.
     */
    private volatile boolean ready = false;
    /**
     * This is the zoom the offset arrays were last built or scaled at. rescaleLayout scales by the
     * ratio of the current zoom to it.
     */
    private float baseScale = 1.0F;

    public WorksheetController(ZoomModel scaleProvider)
    {
        this.selectionLocked = false;
        this.selectionListeners = new LinkedList();
        this.cellCache = new ConcurrentHashMap();
        this.scaleProvider = scaleProvider;
        // Recording the starting zoom gives the first rescaleLayout a baseline to compute its
        // ratio against.
        this.baseScale = scaleProvider.getCurrentZoom();
        this.taskRunner = new RecordParser(this);
        // Registering with the global dispatcher is what lets the lifecycle callbacks below reach
        // this instance.
        EventDispatcherHolder.INSTANCE.register(this);
    }

    private CellRenderer getCellView(CellCoordinate position)
    {
        // The view is built on the active sheet, and the sheet index inside position only forms
        // part of the cache key.
        return fetchCellView(position, false, getActiveSheetIndex());
    }

    private CellRenderer fetchCellView(CellCoordinate position, boolean create, int sheetIndex)
    {
            // When create is set, a cached view that holds no cell is evicted, so that the code
            // below builds it again with create on.
            if (cellCache.containsKey(position))
            {
                CellRenderer cellData = (CellRenderer) cellCache.get(position);
                if (create && cellData != null && cellData.getCell() == null)
                    cellCache.remove(position);
            }

            CellRenderer cellData = null;
            if (cellCache.containsKey(position))
                cellData = (CellRenderer)cellCache.get(position);
            else
            {
                // The zoom falls back to 1 when there is no provider. Each view is built at the
                // zoom current at that moment, which is why rescaleLayout clears the cache.
                float currentZoom = 1.0F;
                if (scaleProvider != null)
                    currentZoom = scaleProvider.getCurrentZoom();
                int row = position.row;
                int col = position.column;
                if (isXlsx)
                    cellData = new ExtendedCellView(row, col, currentZoom, workbook.getSheetAt(sheetIndex), workbook, create);
                else
                    cellData = new CellRenderer(row, col, currentZoom, workbook.getSheetAt(sheetIndex), workbook, create);

                // A view without a cell is returned but not cached, so an empty position is
                // rebuilt on every lookup and a cell created later shows up.
                if (cellData.getCell() != null)
                    cellCache.put(position, cellData);
            }
            return cellData;
    }

    /**
     * colsCached doubles until the index fits, then is clamped to maxCols. Example: 30 with index
     * 100 becomes 60, then 120. The loop needs colsCached to be positive. That holds whenever
     * colOffsets is non-null, because invalidateLayout resets both together and getColumnCount
     * raises the count to at least 30. getColumnOffset rejects indexes above maxCols, so after
     * clamping the rebuilt array of maxCols + 1 entries still covers the index.
     */
    private int computeColOffset(int colIndex)
    {
        if (colIndex >= colOffsets.length)
        {
            while (colIndex >= colsCached)
                colsCached *= 2;

            if (colsCached > maxCols)
                colsCached = maxCols;

            // The grown count is handed to the sheet first. Then only colOffsets is nulled, so
            // computeLayoutOffsets rebuilds it and leaves rowOffsets as it is.
            workbook.getCurrentSheet().expandLastColumn(colsCached);
            colOffsets = null;
            computeLayoutOffsets();
        }
        return (int)colOffsets[colIndex];
    }

    /**
     * This uses the same growth scheme as computeColOffset, applied to rowOffsets and bounded by
     * maxRows.
     */
    private int computeRowOffset(int rowIndex)
    {
        if(rowIndex >= rowOffsets.length)
        {
            while (rowIndex >= rowsCached)
                rowsCached *= 2;

            if (rowsCached > maxRows)
                rowsCached = maxRows;

            workbook.getCurrentSheet().expandLastRow(rowsCached);
            rowOffsets = null;
            computeLayoutOffsets();
        }
        return (int)rowOffsets[rowIndex];
    }

    private void registerWorkbook()
    {
        try {
            // The style table is replaced before recalculation starts.
            workbook.setStyleTable(new ReferenceTracker());
            // The recalculator is chosen by the workbook's concrete type.
            if (workbook instanceof XlsxWorkbook)
                XlsxFormulaRecalculator.getInstance().recalculateFormulas(workbook);
            else
                FormulaRecalculator.getInstance().recalculateFormulas(workbook);

            XlsxFormulaRecalculator.getInstance();
            // The recalculation references are cleared after either kind of recalculation.
            XlsxFormulaRecalculator.clearRecalcReferences();
        }
        catch(OutOfMemoryError e)
        {
            // An out-of-memory error during recalculation is absorbed here: the dispatcher's cache
            // is released and the method returns without rethrowing.
            EventDispatcherHolder.INSTANCE.releaseCache();
        }
    }

    private void applyActiveSheet()
    {
        SheetData sheet = workbook.getCurrentSheet();
        // This moves the selection back to the active cell saved on the sheet.
        restoreSheetPosition(sheet);
    }

    public final int getScrollX()
    {
        return scrollX;
    }

    /**
     * Returns -1 above maxCols or before the offsets are built. Otherwise colOffsets may grow.
     */
    public final int getColumnOffset(int colIndex)
    {
        if(colIndex > maxCols)
            return -1;

        if(colOffsets != null)
            return computeColOffset(colIndex);

        return -1;
    }

    public final int getLayoutStart(int rowIndex, int colIndex)
    {
        // layoutIndex takes 1-based indexes, and the span it reports is returned as given.
        if(layoutIndex != null)
            return layoutIndex.getRowSpan(rowIndex + 1, colIndex + 1);

        return 0;
    }

    public final CellRenderer getCellViewAt(int rowIndex, int colIndex)
    {
        int activeSheetIndex = getActiveSheetIndex();
        // The same active-sheet index goes into the cache key and is used to build the view.
        return fetchCellView(new CellCoordinate(rowIndex, colIndex, activeSheetIndex), false, activeSheetIndex);
    }

    public final CellRenderer getCellViewWithFlag(int rowIndex, int colIndex, int sheetIndex, boolean create)
    {
        return fetchCellView(new CellCoordinate(rowIndex, colIndex, sheetIndex), create, sheetIndex);
    }

    public final CellRenderer getCellViewForKey(CellCoordinate position)
    {
        // A sheet index of -1 in the key stands for the active sheet.
        if(position.sheetIndex == -1)
            return fetchCellView(position, false, getActiveSheetIndex());

        return fetchCellView(position, false, position.sheetIndex);
    }

    public final CellRenderer getStyledCellView(CellCoordinate position, int sheetIndex)
    {
        // When a side of this cell is unset (0) or opaque black (0xff000000), it borrows the
        // facing side of its neighbour. Example: the left colour is 0 and the cell to the left has
        // right colour C with style S; this view then takes C and S as its left border. A
        // neighbour colour of 0 changes nothing. Neighbours are looked up through getCellView, on
        // the active sheet.
        CellRenderer cellData = fetchCellView(position, false, sheetIndex);
        BorderColors borderColors = cellData.getBorderColors();
        BorderStyles borders = cellData.getBorders();
        int row = position.row;
        int col = position.column;
        int sIndex = position.sheetIndex;

        // Column 0 has no neighbour to its left.
        if((borderColors.left == 0 || borderColors.left == 0xff000000) && col != 0)
        {
            CellRenderer cData = getCellView(new CellCoordinate(row, col - 1, sIndex));
            BorderColors bColors = cData.getBorderColors();
            BorderStyles b = cData.getBorders();
            int rightColor = bColors.right;
            short rightBorder = b.right;

            if(rightColor != 0)
            {
                borderColors.left = rightColor;
                borders.left = rightBorder;
            }
        }

        // 16384 columns is the sheet width limit, so the last column has no neighbour to its
        // right.
        if((borderColors.right == 0 || borderColors.right == 0xff000000) && col + 1 < 16384)
        {
            CellRenderer cData = getCellView(new CellCoordinate(row, col + 1, sIndex));
            BorderColors bColors = cData.getBorderColors();
            BorderStyles b = cData.getBorders();
            int leftColor = bColors.left;
            short leftBorder = b.left;

            if(leftColor != 0)
            {
                borderColors.right = leftColor;
                borders.right = leftBorder;
            }
        }

        if((borderColors.top == 0 || borderColors.top == 0xff000000) && row != 0)
        {
            CellRenderer cData = getCellView(new CellCoordinate(row - 1, col, sIndex));
            if(cData != null)
            {
                BorderColors bColors = cData.getBorderColors();
                BorderStyles b = cData.getBorders();
                int bottomColor = bColors.bottom;
                short bottomBorder = b.bottom;

                if(bottomColor != 0)
                {
                    borderColors.top = bottomColor;
                    borders.top = bottomBorder;
                }
            }
        }

        // The bottom neighbour sits one row down and must still be inside the 1048576-row limit.
        // row is not read again after this step.
        if((borderColors.bottom == 0 || borderColors.bottom == 0xff000000) && row + 1 < 1048576 && col < 16384)
        {
            CellRenderer cData = getCellView(new CellCoordinate(++row, col, sIndex));
            if(cData != null)
            {
                BorderColors bColors = cData.getBorderColors();
                BorderStyles b = cData.getBorders();
                int topColor = bColors.top;
                short topBorder = b.top;

                if(topColor != 0)
                {
                    borderColors.bottom = topColor;
                    borders.bottom = topBorder;
                }
            }
        }
        return cellData;
    }

    public final CellRenderer getCellViewOrCreate(CellCoordinate position, boolean create)
    {
        return fetchCellView(position, create, position.sheetIndex);
    }

    public final CellRenderer getCellViewOrCreateAt(CellCoordinate position, boolean create, int sheetIndex)
    {
        return fetchCellView(position, create, sheetIndex);
    }

    /**
     * Left and right come from getColumnOffset with the selection's columns, and top and bottom from
     * getRowOffset with its rows. The far edge is the start of the next index, or of the last
     * index when the selection reaches the end. The result is relative to (i, j).
     */
    public final Rect getCellBounds(int i, int j)
    {
        int cellStart = getColumnOffset(selection.firstCol);
        int rowStart = getRowOffset(selection.firstRow);
        int cellEnd;
        int rowEnd;
        if(selection.lastCol + 1 < getColumnCount())
            cellEnd = getColumnOffset(selection.lastCol + 1);
        else
            cellEnd = getColumnOffset(getColumnCount() - 1);

        if(selection.lastRow + 1 < getRowCount())
            rowEnd = getRowOffset(selection.lastRow + 1);
        else
            rowEnd = getRowOffset(getRowCount() - 1);

        cellStart -= i;
        rowStart -= j;
        cellEnd -= i;
        rowEnd -= j;
        return new Rect(cellStart, rowStart, cellEnd, rowEnd);
    }

    public final CellCoordinate getCurrentPosition()
    {
        // Which corner is reported follows selectionMode through getFocusRow and getFocusCol.
        return new CellCoordinate(getFocusRow(), getFocusCol(), getActiveSheetIndex());
    }

    public final CellCoordinate getCurrent()
    {
        return getCurrentPosition();
    }

    public final CellRange getSelection()
    {
        return selection;
    }

    public final Cell getSelectedCellValue()
    {
        int rowIdx = selection.firstRow;
        int colIdx = selection.firstCol;
        CellCoordinate cellPosition = new CellCoordinate(rowIdx, colIdx, getActiveSheetIndex());
        Cell cell = null;

        // A merged cell keeps its value at the merge's top-left cell. getLayoutSpan is called with
        // the top row that was found first.
        if(isCellLaidOut(cellPosition))
        {
            rowIdx = getLayoutIndexOffset(rowIdx, colIdx);
            colIdx = getLayoutSpan(rowIdx, colIdx);
        }

        CellRenderer cellData = getCellViewAt(rowIdx, colIdx);
        if(cellData != null)
            cell = cellData.getCell();

        return cell;
    }

    public final synchronized SheetData getSheet()
    {
        // The method is synchronized, so it waits while loadWorkbook or switchSheet holds the
        // lock.
        return workbook.getCurrentSheet();
    }

    public final WorkbookModel getWorkbook()
    {
        return workbook;
    }

    public final String getCellText(int rowIndex, int colIndex)
    {

        String cellText = "";
        // isLayoutEnabled is tested first, so on a sheet without merges the merge lookup is
        // skipped.
        if(isLayoutEnabled() && isMergedCell(rowIndex, colIndex))
        {
            rowIndex = getLayoutIndexOffset(rowIndex, colIndex);
            colIndex = getLayoutSpan(rowIndex, colIndex);
        }

        CellRenderer cellData = getCellViewAt(rowIndex, colIndex);
        // With no view, the result stays the empty string.
        if(cellData != null)
            cellText = cellData.getDisplayText();

        return cellText;
    }

    public final HashMap getCellProperties(int rowIndex, int colIndex, int sheetIndex)
    {
        HashMap map = new HashMap();
        // With no workbook or a sheet index out of range, the result is an empty map.
        if(workbook != null && sheetIndex >= 0 && sheetIndex < workbook.getNumSheets())
        {
            SheetData siblings = workbook.getSheetAt(sheetIndex);
            map = siblings.deleteRows(rowIndex, colIndex);
        }
        return map;
    }

    public final LinkedList getSelectionListeners()
    {
        // This is the live list, so changes made through it affect who gets notified.
        return selectionListeners;
    }

    // The merged regions of the sheet (1-based bounds), which a dragged selection grows over.
    public final List getSelectedRanges()
    {
        // This returns null when there is no index, while getLayoutList returns an empty list in
        // that case.
        return layoutIndex != null ? layoutIndex.mergeInfos : null;
    }

    public final List getMergeRegions()
    {
        // The regions come from the current sheet's getPictures list, and hitTestObjects reads its
        // entries as PageSetup.
        return workbook.getSheetAt(workbook.getCurrentSheetIndex()).getPictures();
    }

    public final ZoomModel getScaleProvider()
    {
        return scaleProvider;
    }

    public final void scheduleRefresh()
    {
        // The refresh is handed to the RecordParser's executor.
        taskRunner.executor.execute(new RefreshTask(taskRunner));
    }

    public final void setScrollX(int newScrollX)
    {
        scrollX = newScrollX;
    }

    public final void selectCell(int rowIndex, int colIndex)
    {
        // The new range covers this one cell only.
        CellRange cellRange = new CellRange(rowIndex, colIndex, getActiveSheetIndex());
        setSelection(cellRange);
    }

    /**
     * This makes the same in-place shift on rowOffsets for the active sheet. The stored value is
     * the unzoomed size times 20, the inverse of the division by 20 in computeLayoutOffsets.
     * Example: 30 px at zoom 1.5 becomes 20, stored as 400. When getRow yields null, createRow
     * supplies the line format instead.
     */
    public final void setColumnWidth(int colIndex, int newWidth, int sheetIndex)
    {
        if(sheetIndex == getActiveSheetIndex())
        {
            // getRowOffset may grow rowOffsets first, so colIndex + 1 is in range before the loop.
            // The loop runs through index rowsCached, the last entry.
            int cellStart = getRowOffset(colIndex + 1) - getRowOffset(colIndex);
            if(cellStart == newWidth)
                return;

            int diff = newWidth - cellStart;
            for(int i = colIndex + 1; i <= rowsCached; i++)
                rowOffsets[i] += diff;
        }
        float zoom = scaleProvider.getCurrentZoom();
        newWidth = (int)(newWidth / zoom);
        newWidth = (int)(newWidth * 20.0F);
        Row lineFormat = workbook.getSheetAt(sheetIndex).getRow(colIndex);
        if(lineFormat == null)
            lineFormat = workbook.getSheetAt(sheetIndex).createRow(colIndex);
        lineFormat.setHeight((short)newWidth);
    }

    public final void setCellAttribute(int rowIndex, int colIndex, int sheetIndex, boolean showFormat)
    {
        if(workbook != null && sheetIndex >= 0 && sheetIndex < workbook.getNumSheets())
        {
            SheetData sibling = workbook.getSheetAt(sheetIndex);
            sibling.insertRows(rowIndex, colIndex, showFormat);
        }
    }

    public final void setLoadListener(TextInputCallback listener)
    {
        this.listener = listener;
    }

    public final void addSelectionListener(SelectionChangeListener listener)
    {
        // Null and already-registered listeners are ignored, so each listener appears once in the
        // list.
        if(listener != null && !selectionListeners.contains(listener))
            selectionListeners.add(listener);
    }

    public final void removeCachedCell(CellCoordinate position)
    {
        cellCache.remove(position);
    }

    public final void setSelection(CellRange cellRange)
    {
        if(!selectionLocked)
        {
            // The sheet's active cell is updated as well, so restoreSheetPosition can bring the
            // selection back later.
            selection = new CellRange(cellRange);
            workbook.getCurrentSheet().setActiveCellRow(selection.firstRow);
            workbook.getCurrentSheet().setActiveCellColumn((short)selection.firstCol);
        }
        // Listeners get the requested range even when the lock kept selection as it was.
        for(Iterator it = selectionListeners.iterator(); it.hasNext();)
        {
            SelectionChangeListener listener = (SelectionChangeListener)it.next();
            if(listener != null)
                listener.onSelectionChanged(cellRange);
        }
    }

    public final void restoreSheetPosition(SheetData sheet)
    {
        if(sheet != null)
        {
            short activeColumn = sheet.getActiveCellColumn();
            selectCell(sheet.getActiveCellRow(), activeColumn);
        }
    }

    public final synchronized void loadWorkbook(InputStream file, LoadProgressListener options, StreamLoader loader, String fileName, boolean is2007OrNewer)
            throws IOException
    {
            // onStart2 fires before any loading starts.
            if(listener != null)
                listener.onStart2();

            // The loader type decides the format, and the format's limits are set before load is
            // called.
            if(loader instanceof TempStorageLoader)
                isXlsx = true;
            else
                isXlsx = false;

            if(isXlsx)
                VersionLimitsHolder.INSTANCE.setVersion(FileFormat.XLSX);
            else
                VersionLimitsHolder.INSTANCE.setVersion(FileFormat.XLS);

            // Hyperlinks left from an earlier workbook are dropped before loading.
            HyperlinkRegistry.getInstance().hyperlinks.clear();
            workbook = loader.load(file, options);

            // For an XLSX workbook from a 2007-or-newer file, an option is set on the workbook
            // settings and the settings are marked modified.
            if (is2007OrNewer && workbook != null && workbook instanceof XlsxWorkbook)
            {
                SheetSettings xlsxSheet = ((XlsxWorkbook) workbook).getWorkbookPart().getSettings();
                xlsxSheet.setOption(8, 31L, "");
                xlsxSheet.modified = true;
            }

            if(workbook != null) {
                workbook.setTitle(fileName);
                // This static field is shared by all renderers, so it points at the workbook
                // loaded last.
                CellRenderer.mWorkbook = workbook;
                workbook.writeRecords(options);
            }

            // Recalculation runs only when auto recalculation is enabled, and onLoadCompleted
            // repeats the same check.
            if(workbook != null && FlagStateHolder.INSTANCE.isAutoRecalcEnabled()) {
                registerWorkbook();
            }
    }

    public final void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public final boolean isReady()
    {
            return ready;
    }

    /**
     * Checks run in this order: shape drawing objects, then merge regions, then hyperlinks. All
     * bounds are inclusive, and a hit skips the later stages. Only ChartFrame instances count
     * among drawing objects.
     */
    public final boolean hitTestObjects(int rowIdx, int colIdx)
    {
        List recordObjs = getDrawingObjects();
        boolean isFound = false;
        boolean definedRow = false;

        if(recordObjs != null && recordObjs.size() > 0)
        {   Iterator iterator = recordObjs.iterator();
            while(iterator.hasNext())
            {
                ChartFrame drawingObject;
                if((drawingObject = (ChartFrame)iterator.next()) != null && rowIdx >= drawingObject.getDepth() && rowIdx <= drawingObject.getRowCount() && colIdx >= drawingObject.getFrameCount() && colIdx <= drawingObject.getColumnIndex())
                    if(drawingObject instanceof ChartFrame)
                    {
                        definedRow = true;
                        break;
                    }
            }
        }
        if(!definedRow)
        {
            List mergeRegions = getMergeRegions();
            if(mergeRegions != null && mergeRegions.size() > 0)
            {
                Iterator iterator = mergeRegions.iterator();
                PageSetup context;

                while(iterator.hasNext())
                {
                    if((context = (PageSetup)iterator.next()) != null && rowIdx >= context.getFooterMargin() && rowIdx <= context.getBottomMargin() && colIdx >= context.getHeaderMargin() && colIdx <= context.getTopMargin())
                    {
                        definedRow = true;
                        break;
                    }
                }
            }
            if(!definedRow)
            {
                List hyperlinks = getHyperlinks();
                if(hyperlinks != null && hyperlinks.size() > 0)
                {
                    Iterator iterator = hyperlinks.iterator();
                    ShapeAnchor hyperlink;
                    while(iterator.hasNext())
                    {
                        if(rowIdx >= (hyperlink = (ShapeAnchor)iterator.next()).getAnchorRow() && rowIdx <= hyperlink.getToRow() && colIdx >= hyperlink.getAnchorColumn() && colIdx <= hyperlink.getToColumn())
                        {
                            isFound = true;
                            break;
                        }
                    }
                }
            }
        }
        return definedRow || isFound;
    }

    public final boolean hasCellValue(CellCoordinate position) {
        // The result is true only when the current sheet has that row and the row has a cell at
        // the column.
        if(workbook.getCurrentSheet() == null)
        {
            return false;
        }

        Row row = workbook.getCurrentSheet().getRow(position.row);
        if(row == null)
        {
            return false;
        }

        Cell cella = row.findCell(position.column);
        return cella != null;
    }

    public final int getDefaultRowHeight()
    {
        return defaultRowHeight;
    }

    /**
     * The difference includes the one-unit gap added per edge. Unlike getColumnOffset, this never
     * grows the array, and it returns -1 outside it.
     */
    public final int getRowHeight(int rowIndex)
    {
        if(rowIndex >= 0 && rowIndex + 1 < colOffsets.length) {
            return (int)(colOffsets[rowIndex + 1] - colOffsets[rowIndex]);
        }
        return -1;
    }

    public final int getLayoutEnd(int rowIndex, int colIndex)
    {
        if(layoutIndex != null)
            return layoutIndex.getColumnSpan(rowIndex + 1, colIndex + 1);

        return 0;
    }

    public final HashMap getCellStyle(int rowIndex, int colIndex, int sheetIndex)
    {
        HashMap map = new HashMap();
        if(workbook != null && sheetIndex >= 0 && sheetIndex < workbook.getNumSheets())
        {
            SheetData sheet = workbook.getSheetAt(sheetIndex);
            // The sheet's map is returned directly, and an empty map is returned when the sheet
            // index is out of range.
            return sheet.deleteColumns(rowIndex, colIndex);
        }

        return map;
    }

    public final void setCellFlag(int rowIndex, int colIndex, int sheetIndex, boolean lock)
    {
        if(workbook != null && sheetIndex >= 0 && sheetIndex < workbook.getNumSheets())
        {
            SheetData sheet = workbook.getSheetAt(sheetIndex);
            sheet.insertColumns(rowIndex, colIndex, lock);
        }
    }

    public final void removeSelectionListener(SelectionChangeListener selectionListener)
    {
        SelectionChangeListener listener;
        // Every entry equal to the argument is removed. addSelectionListener adds no nulls, so
        // equals is called on a real listener.
        for(Iterator iterator = selectionListeners.iterator(); iterator.hasNext();)
            if((listener = (SelectionChangeListener)iterator.next()).equals(selectionListener))
                iterator.remove();

    }

    public final CellRenderer getCellViewAtRow(CellCoordinate position, int sheetIndex)
    {
        return fetchCellView(position, false, sheetIndex);
    }

    // The grid control's names for getCellViewAtRow and getSheet.
    public final CellRenderer getCellViewInSheet(CellCoordinate position, int sheetIndex)
    {
        return getCellViewAtRow(position, sheetIndex);
    }

    public final SheetData getSheetInfo()
    {
        return getSheet();
    }

    public final String getFormattedText(int rowIdx, int cellIdx)
    {
        // Each missing level yields "", and so does a cell with no style.
        SheetData sheet = getSheet();
        if(sheet == null) {
            return "";
        }

        Row row = sheet.getRow(rowIdx);
        if(row == null) {
            return "";
        }

        Cell cella = row.findCell(cellIdx);
        if(cella == null) {
            return "";
        }

        return cella.getCellStyle() == null ? "" : dataFormatter.formatCellValue(cella);
    }

    public final List getDrawingObjects()
    {
        // A missing sheet gives a new empty list rather than null.
        return workbook.getSheetAt(workbook.getCurrentSheetIndex()) != null ? workbook.getSheetAt(workbook.getCurrentSheetIndex()).getCharts() : new ArrayList();
    }

    public final void scheduleRecalc()
    {
        // The recalculation is handed to the executor as a RecalcTask.
        taskRunner.executor.execute(new RecalcTask(taskRunner));
    }

    public final void setDefaultRowHeight(int rowHeight)
    {
        defaultRowHeight = rowHeight;
    }

    /**
     * For the active sheet, every later edge of colOffsets shifts by the change, which keeps the
     * array consistent without a rebuild. Other sheets only get the stored value. The stored value
     * is the inverse of computeLayoutOffsets: 56 px at zoom 1 gives 56 << 8 = 14336, then 14336 /
     * 7 = 2048, and 2048 * 7 >> 8 gives 56 back. At zoom 2, 112 px gives the same 2048.
     */
    public final void setRowHeight(int rowIndex, int rowSize, int sheetIndex)
    {
        if(sheetIndex == getActiveSheetIndex())
        {
            // getColumnOffset may grow colOffsets first. The shift loop then runs through
            // colsCached, the last entry.
            int oldHeight = getColumnOffset(rowIndex + 1) - getColumnOffset(rowIndex);
            if(oldHeight == rowSize)
                return;

            int diff = rowSize - oldHeight;
            for(int i = rowIndex + 1; i <= colsCached; i++)
                colOffsets[i] += diff;
        }
        float scale = scaleProvider.getCurrentZoom();
        rowSize = (int)(rowSize / scale);
        rowSize = rowSize << 8;
        rowSize /= 7;
        workbook.getSheetAt(sheetIndex).setColumnWidth(rowIndex, rowSize);
    }

    public final boolean hasSelectionMode()
    {
        return selectionMode != 0;
    }

    public final boolean isMergedCell(int rowIndex, int colIndex)
    {
        if(layoutIndex != null)
            return layoutIndex.isMerged(rowIndex + 1, colIndex + 1);
        else
            return false;
    }

    public final boolean hasCellContent(CellCoordinate position)
    {
        boolean result = false;
        if(workbook == null || workbook.getCurrentSheet() == null)
            return false;

        // A custom column style alone counts as content. Example: with no column style, an
        // existing row and no cell there, the answer is true only when the row has a style.
        result = workbook.getCurrentSheet().hasCustomColumnStyle(position.column);

        if(!result && workbook.getCurrentSheet().hasRow(position.row))
        {
            result = true;
            Row row = workbook.getCurrentSheet().getRow(position.row);
            if(row == null)
                return false;

            Cell cella = row.findCell(position.column);
            if(cella == null)
            {
                if(row.getStyle() == null)
                    return false;
            } else if(cella.getCellStyle() == null && row.getStyle() == null)
                return false;
        }
        return result;
    }

    public final int getTopRow()
    {
        return topRow;
    }

    public final int getRowOffset(int rowIndex)
    {
        // This follows the same rules as getColumnOffset, on the row side and bounded by maxRows.
        if(rowIndex > maxRows)
            return -1;

        if(rowOffsets != null)
            return computeRowOffset(rowIndex);

        return -1;
    }

    /**
     * MergedCellIndex works with 1-based rows and columns. Every call here adds 1 going in and subtracts
     * 1 from the indexes it returns. Without an index the result is 0.
     */
    public final int getLayoutIndexOffset(int rowIndex, int colIndex)
    {
        int index = 0;
        if(layoutIndex != null)
            index = layoutIndex.getMergeTopRow(rowIndex + 1, colIndex + 1) - 1;
        return index;
    }

    public final boolean isCellLaidOut(CellCoordinate position)
    {
        if(layoutIndex != null)
            return layoutIndex.isMerged(position.row + 1, position.column + 1);

        return false;
    }

    @Override
    public final void onCreate2()
    {
    }

    public final List getHyperlinks()
    {
        return workbook.getSheetAt(workbook.getCurrentSheetIndex()) != null ? workbook.getSheetAt(workbook.getCurrentSheetIndex()).getShapes() : new ArrayList();
    }

    public final void scheduleUpdate()
    {
        taskRunner.executor.execute(new CellFlushTask(taskRunner));
    }

    public final void setTopRow(int firstRow)
    {
        topRow = firstRow;
    }

    public final boolean isLayoutEnabled()
    {
        if(layoutIndex != null)
            return layoutIndex.hasMerges();

        return false;
    }

    public final boolean isMergeStart(int rowIndex, int colIndex)
    {
        if(layoutIndex != null)
            return layoutIndex.isTopLeftOfMerge(rowIndex + 1, colIndex + 1);

        return false;
    }

    @Override
    public final void onDestroy2()
    {
    }

    @Override
    public final void onLoadCompleted()
    {
            if(FlagStateHolder.INSTANCE.isAutoRecalcEnabled())
                registerWorkbook();
    }

    /**
     * The loop advances from topRow until the distance reaches defaultRowHeight. getRowOffset
     * returns -1 past maxRows or before offsets exist, which makes the difference 0 or less and
     * ends the loop.
     */
    public final int findVisibleRowEnd()
    {
        int rowEnd = topRow;
        int topOffset = getRowOffset(rowEnd);
        int diff = 0;
        while(diff < defaultRowHeight)
        {
            // Example: with topRow 0, edges 0, 20, 40, 60 and defaultRowHeight 50, the loop tries
            // 20, then 40, then 60, and returns 3.
            rowEnd++;
            diff = getRowOffset(rowEnd) - topOffset;
            if(diff <= 0)
                break;
        }

        return rowEnd;
    }

    /**
     * This is a binary search over 0..colsCached on colOffsets, the horizontal edges. It moves
     * down while the edge at mid lies beyond the offset and stops once mid meets low or high. mid
     * never exceeds colsCached, so no growth is triggered. With colOffsets null the test is
     * skipped and the search only moves up.
     */
    public final int findColumnAtOffset(int offset)
    {
        int high = colsCached;
        int mid = high / 2;
        int low = 0;
        do
        {
            // Example: with colsCached 4, edges 0, 10, 20, 30, 40 and offset 15, mid starts at 2.
            // Edge 20 > 15 gives high 2 and mid 1. Edge 10 <= 15 gives low 1 and mid 1, so the
            // loop stops and returns column 1, which spans 10 to 20.
            if(colOffsets != null && computeColOffset(mid) > offset)
            {
                int next = (mid - low) / 2 + low;
                high = mid;
                mid = next;
            }
            else
            {
                int next = (high - mid) / 2 + mid;
                low = mid;
                mid = next;
            }
        } while(low != mid && high != mid);
        return mid;
    }

    public final int getLayoutSpan(int rowIndex, int colIndex)
    {
        int index = 0;
        if(layoutIndex != null)
            index = layoutIndex.getMergeLeftCol(rowIndex + 1, colIndex + 1) - 1;
        return index;
    }

    public final boolean hasLayoutFlagAtRow(CellCoordinate position)
    {
        if(layoutIndex != null)
            return layoutIndex.isTopLeftOfMerge(position.row + 1, position.column + 1);

        return false;
    }

    public final List getLayoutList()
    {
        // This returns an empty list rather than null when there is no index.
        return layoutIndex != null ? layoutIndex.mergeInfos : new ArrayList();
    }

    public final void setLeftColumn(int firstColumn)
    {
        leftColumn = firstColumn;
    }

    public final int getDefaultFontSize()
    {
        // The fallback of 9 is stored on the first read and kept afterwards.
        if(defaultFontSize == -1)
            defaultFontSize = 9;
        return defaultFontSize;
    }

    /**
     * This mirrors findColumnAtOffset over 0..rowsCached on rowOffsets, the vertical edges.
     */
    public final int findRowAtOffset(int offset)
    {
        int high = rowsCached;
        int mid = high / 2;
        int low = 0;
        do
        {
            if(rowOffsets != null && computeRowOffset(mid) > offset)
            {
                int next = (mid - low) / 2 + low;
                high = mid;
                mid = next;
            }
            else
            {
                int next = (high - mid) / 2 + mid;
                low = mid;
                mid = next;
            }
        } while(low != mid && high != mid);
        return mid;
    }

    public final int getLayoutEndRow(int rowIndex, int colIndex)
    {
        int index = 0;
        if(layoutIndex != null)
        {
            index = layoutIndex.getMergeTopRow(rowIndex + 1, colIndex + 1);
            // Example: a top row of 3 (1-based) and a span value of 2 give 3 + 2 - 1 = 4, and the
            // final decrement turns that into the 0-based 3.
            index += layoutIndex.getColumnSpan(index, layoutIndex.getMergeLeftCol(rowIndex + 1, colIndex + 1)) - 1;
            index--;
        }
        return index;
    }

    public final void selectRow(int rowIndex)
    {
        // The current first column is kept, and only the row changes.
        CellRange cellRange = new CellRange(rowIndex, selection.firstCol, getActiveSheetIndex());
        setSelection(cellRange);
    }

    public final int getSelectionRow()
    {
        return selection.firstRow;
    }

    public final int getLayoutStartRow(int rowIndex, int colIndex)
    {
        int index = 0;
        if(layoutIndex != null)
        {
            int mergeTop = layoutIndex.getMergeTopRow(rowIndex + 1, colIndex + 1);
            int mergeLeft = layoutIndex.getMergeLeftCol(rowIndex + 1, colIndex + 1);
            // Example: a left column of 2 and a span value of 3 give 3 + 2 - 1 = 4, then 3 after
            // the decrement.
            index = layoutIndex.getRowSpan(mergeTop, mergeLeft) + mergeLeft - 1;
            index--;
        }
        return index;
    }

    public final void selectColumn(int colIndex)
    {
        // The current first row is kept, and only the column changes.
        CellRange cellRange = new CellRange(selection.firstRow, colIndex, getActiveSheetIndex());
        setSelection(cellRange);
    }

    public final int getSelectionCol()
    {
        return selection.firstCol;
    }

    public final synchronized void switchSheet(int sheetIndex)
        throws IOException
    {
            // A garbage collection is requested before the sheet is switched.
            System.gc();
            workbook.setActiveSheet(sheetIndex);
            // Only the merge index is rebuilt here. The offset arrays and the cell cache are left
            // as they are.
            rebuildLayoutIndex();

            if(workbook.getCurrentSheet().isIterative() && listener != null)
                listener.onEnd();

    }

    @Override
    public final void onTextChanged()
    {
    }

    public final int getFocusRow()
    {
        int row;
        // Example: mode 3 gives the last row and, through getFocusCol, the first column, while
        // mode 2 gives the last row and last column.
        switch(selectionMode)
        {
            case 2:
            case 3:
                row = selection.lastRow;
                break;

            case 0:
            case 1:
            case 4:
            default:
                row = selection.firstRow;
                break;
        }
        return row;
    }

    public final void reloadWorkbook()
    {
        // Pending data is flushed first, and registerWorkbook then recalculates without checking
        // the auto-recalc flag.
        workbook.flush();
        registerWorkbook();
    }

    /**
     * ConcurrentHashMap allows removal through its key-set iterator without
     * ConcurrentModificationException. Entries for this row are dropped on every sheet.
     */
    // Drops the cached cells of the range's rows, so they are read again from the sheet.
    public final void refreshRange(CellRange range)
    {
        for(int row = range.firstRow; row <= range.lastRow; row++)
            removeCachedRow(row);
    }

    public final void removeCachedRow(int row)
    {
        if(cellCache != null)
        {
            // Entries for this row are dropped on every sheet, whatever sheet index the key holds.
            Iterator iterator = ((AbstractMap) cellCache).keySet().iterator();
            CellCoordinate cellPosition;
            while(iterator.hasNext())
                if((cellPosition = (CellCoordinate)iterator.next()).row == row)
                    iterator.remove();

        }
    }

    public final int getFocusCol()
    {
        int col;
        switch(selectionMode)
        {
            case 2:
            case 4:
                col = selection.lastCol;
                break;

            case 0:
            case 1:
            case 3:
            default:
                col = selection.firstCol;
                break;
        }
        return col;
    }

    public final void updateDimensions()
    {
        if(workbook != null)
        {
            if(workbook.getCurrentSheet().isIterative() && listener != null)
                listener.onEnd();
            // Rows start at 65536 and columns at the fixed limit, and each is raised when the
            // sheet's count is larger. The count calls also cache rowsCached and colsCached.
            maxRows = 0x10000;
            maxCols = VersionLimits.MAX_2003_COLUMN_NUM;
            if(getRowCount() > maxRows)
                maxRows = getRowCount();
            if(getColumnCount() > maxCols)
                maxCols = getColumnCount();
            // The selection is restored only after the limits are in place, and then the merge
            // index is rebuilt.
            applyActiveSheet();
            rebuildLayoutIndex();
        }
    }

    @Override
    public final void onUpdate()
    {
    }

    public final void removeCachedCol(int col)
    {
        if(cellCache != null)
        {
            Iterator iterator = ((AbstractMap) cellCache).keySet().iterator();
            CellCoordinate cellPosition;
            while(iterator.hasNext())
                if((cellPosition = (CellCoordinate)iterator.next()).column == col)
                    iterator.remove();

        }
    }

    /**
     * The value stays cached in rowsCached until invalidateLayout and sizes rowOffsets. If
     * getNumNames throws, the error is printed and the count falls to the minimum of 60. A
     * WorksheetModel adds one entry.
     */
    public final int getRowCount()
    {
        if(rowsCached != -1)
            return rowsCached;

        SheetData sibling = workbook.getCurrentSheet();
        try
        {
            // If this throws, rowsCached stays -1. A WorksheetModel then makes it 0, and the floor
            // lifts it to 60. Example: a last row of 100 on a WorksheetModel gives 101.
            rowsCached = workbook.getCurrentSheet().getLastRowIndex();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
        if(sibling instanceof WorksheetModel)
            rowsCached++;
        if(rowsCached <= 60)
            rowsCached = 60;
        return rowsCached;
    }

    public final void setSelectionMode(int newMode)
    {
        selectionMode = newMode;
        // Every listener is told about the new mode.
        notifySelectionModeChanged(selectionMode);
    }

    public final void resetDimensions()
    {
        if(workbook != null)
        {
            // This resets the limits without raising them to the sheet's counts and without
            // rebuilding the merge index.
            maxRows = 0x10000;
            maxCols = VersionLimits.MAX_2003_COLUMN_NUM;
            applyActiveSheet();
        }
    }

    /**
     * The value stays cached in colsCached until invalidateLayout, is at least 30, and sizes
     * colOffsets.
     */
    public final int getColumnCount()
    {
        if(colsCached != -1)
            return colsCached;
        // Example: a last column of 12 is lifted to 30.
        colsCached = workbook.getCurrentSheet().getLastColumnIndex();
        if(colsCached <= 30)
            colsCached = 30;
        return colsCached;
    }

    public final void notifySelectionModeChanged(int newMode)
    {
        Object selectionListener;
        // The cast and the call sit in the loop's update clause, so each listener is called right
        // after it is fetched. There is no null check.
        for(Iterator it = selectionListeners.iterator(); it.hasNext(); ((SelectionChangeListener)selectionListener).onSelectionModeChanged(newMode))
            selectionListener = it.next();

    }

    public final void normalizeSelection()
    {
        if(!selectionLocked)
        {
            // This collapses the selection to its first cell, unless the selection is locked.
            selection.setLastCol(selection.firstCol);
            selection.setLastRow(selection.firstRow);
        }
    }

    public final int getMaxRows()
    {
        return maxRows;
    }

    public final void lockSelection()
    {
        selectionLocked = true;
    }

    public final int getMaxCols()
    {
        return maxCols;
    }

    public final void unlockSelection()
    {
        selectionLocked = false;
    }

    public final int getDefaultColumnWidth()
    {
        int defWidth = workbook.getCurrentSheet().getDefaultColumnWidth();
        // Example: a default width of 8 gives 8 << 8 = 2048, and 2048 * 7 >> 8 = 56.
        return (defWidth <<= 8) * 7 >> 8;
    }

    /** Drops the cached cell views of a row, so they are rebuilt with its new style. */
    public final void invalidateRow(int rowIndex)
    {
        // Keys for this row are removed on every sheet. ConcurrentHashMap permits removal while
        // its key set is being iterated.
        for (Object key : cellCache.keySet())
            if (((CellCoordinate) key).row == rowIndex)
                cellCache.remove(key);
    }

    /** Drops the cached cell views of a column, so they are rebuilt with its new style. */
    public final void invalidateColumn(int colIndex)
    {
        for (Object key : cellCache.keySet())
            if (((CellCoordinate) key).column == colIndex)
                cellCache.remove(key);
    }

    public final void invalidateLayout()
    {
        // The next getRowCount and getColumnCount read the sheet again. Until computeLayoutOffsets
        // runs, the offset getters return -1.
        rowsCached = -1;
        colsCached = -1;
        rowOffsets = null;
        colOffsets = null;
    }

    public final int getDefaultRowHeightPt()
    {
        int getDefRowHeight = workbook.getCurrentSheet().getDefaultRowHeightTwips();
        // Example: 300 twips divided by 20 gives 15.
        return (int)((float)getDefRowHeight / 20F);
    }

    public final void flushWorkbook()
    {
        workbook.reset();
    }

    public final int getActiveSheetIndex()
    {
        return workbook.getCurrentSheetIndex();
    }

    /**
     * Only arrays that are null get rebuilt, so a caller can rebuild one axis by nulling just that
     * array. Each array has count + 1 entries. Entry i is the start edge of index i, and the last
     * entry is the far edge. getCellBounds uses them this way: colOffsets holds horizontal edges
     * indexed by column, and rowOffsets holds vertical edges indexed by row.
     */
    public final void computeLayoutOffsets()
    {
        // These are called only to fill colsCached and rowsCached, which size the arrays below.
        getColumnCount();
        getRowCount();
        float zoom = scaleProvider.getCurrentZoom();
        if(rowOffsets == null)
        {
            rowOffsets = new float[rowsCached + 1];
            int offset = 0;
            for(int row = 0; row <= rowsCached; row++)
            {
                // Example: 300 twips at zoom 1.5 gives 300 / 20 = 15 and 15 * 1.5 + 1 = 23.5. The
                // int offset keeps 23, and the next edge is (int)(23 + 23.5) = 46.
                int rowHeight = workbook.getSheetAt(workbook.getCurrentSheetIndex()).getDefaultRowHeightTwips();
                rowOffsets[row] = offset;
                Row lineFormat = workbook.getSheetAt(workbook.getCurrentSheetIndex()).getRow(row);
                if(lineFormat != null)
                    rowHeight = lineFormat.getHeightTwips();
                offset += (float)(rowHeight / 20) * zoom + 1.0F;
            }
        }

        if(colOffsets == null)
        {
            colOffsets = new float[colsCached + 1];
            int offset = 0;
            for(int col = 0; col <= colsCached; col++)
            {
                colOffsets[col] = offset;
                // stored width is in 1/256 character units; 7 pixels per character
                int colWidth = workbook.getSheetAt(workbook.getCurrentSheetIndex()).getStoredColumnWidth(col) * 7 >> 8;
                // Example: a stored width of 2048 at zoom 1 gives 56 + 1, so the next edge is 57.
                offset += colWidth * zoom + 1.0F;
            }
        }
    }

    public final int getSelectionMode()
    {
        return selectionMode;
    }

    /**
     * Each gap is scaled by current zoom / baseScale, and the first edge stays at 0. Example:
     * edges 0, 10, 30 going from zoom 1 to zoom 2 become 0, 20, 60. colOffsets is rescaled only
     * inside the branch where rowOffsets is non-null.
     */
    public final void rescaleLayout()
    {
        // Example: going from a base of 1 to a current zoom of 2 gives a ratio of 2.
        double relativeZoom = (double)scaleProvider.getCurrentZoom() / baseScale;
        if(rowOffsets != null)
        {
            rowOffsets[0] = 0.0F;
            if(rowOffsets.length > 0)
            {
                float offset = rowOffsets[0];
                for(int i = 1; i <= rowsCached; i++)
                {
                    // The old edge is saved before it is overwritten, because the next gap has to
                    // be taken from the old values.
                    float prevOffset = rowOffsets[i];
                    rowOffsets[i] = (float)((double)rowOffsets[i - 1] + (double)(rowOffsets[i] - offset) * relativeZoom);
                    offset = prevOffset;
                }

            }
            if(colOffsets != null)
            {
                colOffsets[0] = 0.0F;
                if(colOffsets.length > 0)
                {
                    float offset = colOffsets[0];
                    for(int i = 1; i <= colsCached; i++)
                    {
                        float prevOffset = colOffsets[i];
                        colOffsets[i] = (float)((double)colOffsets[i - 1] + (double)(colOffsets[i] - offset) * relativeZoom);
                        offset = prevOffset;
                    }

                }
            }
        }
        // Cached views carry the zoom they were built at, so all of them are dropped.
        cellCache.clear();
        // The new zoom becomes the base, so the next call scales relative to it.
        baseScale = scaleProvider.getCurrentZoom();
    }

    public final void clearCellCache()
    {
        cellCache.clear();
    }

    public final void rebuildLayoutIndex()
    {
        // Without a current sheet, the previous index is kept.
        if(workbook.getCurrentSheet() != null)
            layoutIndex = new MergedCellIndex(workbook.getCurrentSheet());
    }

    @Override
    public final void onResume2()
    {
    }

    // The names the sheet tasks and views call these by.
    public final void setMode(int mode)
    {
        // These are aliases that forward unchanged to the selection, sheet and workbook accessors
        // above.
        setSelectionMode(mode);
    }

    public final int getCurrentRow()
    {
        return getSelectionRow();
    }

    public final int getCurrentColumn()
    {
        return getSelectionCol();
    }

    public final void setActiveSheet(int sheetIndex)
        throws IOException
    {
        switchSheet(sheetIndex);
    }

    public final SheetData getActiveSheet()
    {
        return getSheet();
    }

    public final WorkbookModel getWorkbookModel()
    {
        return getWorkbook();
    }

    public final void releaseMemory()
    {
        clearCellCache();
    }

    public final boolean hasLayoutFlagAt(CellCoordinate position)
    {
        return hasLayoutFlagAtRow(position);
    }

    public final boolean hasContent(CellCoordinate position)
    {
        return hasCellContent(position);
    }

    public final int getRowSize(int rowIndex)
    {
        return getRowHeight(rowIndex);
    }

    // The cell's view is made again, so it shows what was committed to the cell.
    public final void commitCell(int rowIndex, int colIndex)
    {
        // Only this cell's view on the active sheet is dropped.
        removeCachedCell(new CellCoordinate(rowIndex, colIndex, getActiveSheetIndex()));
    }

    // The sheet now shown: its extent and its row and column edges are taken anew.
    public final void loadSheet(SheetData sheet)
    {
        // updateDimensions runs with whatever counts are cached. invalidateLayout then clears them
        // and both offset arrays, so the offsets read -1 until refresh runs.
        updateDimensions();
        invalidateLayout();
    }

    public final void refresh()
    {
        // Only arrays that are null are rebuilt, so refresh after loadSheet rebuilds both axes.
        computeLayoutOffsets();
    }

    // More names the sheet tasks call the model by: the selected cell, and the cached views of a
    // changed row or column.
    public final int getActiveRow()
    {
        return getSelectionRow();
    }

    public final int getActiveColumn()
    {
        return getSelectionCol();
    }

    public final void prepareRow(int rowIndex)
    {
        // This and setActiveRow both only drop the row's cached views.
        removeCachedRow(rowIndex);
    }

    public final void setActiveRow(int rowIndex)
    {
        removeCachedRow(rowIndex);
    }

    // The range commands that walk whole columns pass the column here.
    public final void setCurrentRow(int colIndex)
    {
        removeCachedCol(colIndex);
    }

    // The changed cells are written through to the document.
    public final void finishUpdate()
    {
        // The flush is queued as a CellFlushTask on the executor.
        scheduleUpdate();
    }

    public final void finishEdit()
    {
        scheduleUpdate();
    }

    public final void recalculate()
    {
        // This queues a RecalcTask.
        scheduleRecalc();
    }

    // The selection's names: its mode and its range.
    public final int getMode()
    {
        return getSelectionMode();
    }

    public final int getState()
    {
        return getSelectionMode();
    }

    public final void setState(int mode)
    {
        // This sets the mode and notifies listeners, like setMode.
        setSelectionMode(mode);
    }

    public final void setSelectedRange(CellRange cellRange)
    {
        setSelection(cellRange);
    }

    public final void setRange(CellRange cellRange)
    {
        setSelection(cellRange);
    }

    public final void enqueue(CellRange cellRange)
    {
        // The selection is set at once, and nothing is queued.
        setSelection(cellRange);
    }
}
