/*
 * Connects the sheet grid view to the worksheet model and acts as the hub between the grid's views
 * and the model. Touches, long presses, keys and double taps arrive here. They go to the row
 * header, the column header, the active selection touch handler or the cell grid control, and
 * commands from the toolbox, search and format panels become undoable sheet commands. The
 * constructor finds the view and builds the cell grid control, both header controllers, three
 * touch handlers and the inline editor, then wires them to the view and to the model's selection
 * listeners. positionInlineEditor places the inline cell editor over the selected cell and
 * showCellText fills it. setEditingMode swaps the touch handler and the set of selection
 * listeners, and view redraws are posted to the activity's UI thread.
 */
package com.qo.android.quicksheet;

import com.qo.android.quickcommon.toolbox.QOToolbox;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.logger.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Timer;

import unnamed.BordersChangeListener;
import unnamed.BorderColors;
import unnamed.BorderSpec;
import unnamed.BorderPosition;
import unnamed.BorderStyles;
import unnamed.CellCoordinate;
import unnamed.CellRange;
import unnamed.Cell;
import unnamed.CellBorderPainter;
import unnamed.CellFormat;
import unnamed.CellReferenceUtil;
import unnamed.CellRenderer;
import unnamed.CellSelectionState;
import unnamed.CellSetHolder;
import unnamed.CellTextRenderer;
import unnamed.ChartPictureBuilder;
import unnamed.ColumnHeaderController;
import unnamed.ComposingTextListener;
import unnamed.CopyPasteManager;
import unnamed.DateSetListener;
import unnamed.DatePickerHelper;
import unnamed.EditingMode;
import unnamed.FeatureFlags;
import unnamed.FlagStateHolder;
import unnamed.CellAnchor;
import unnamed.FormatTarget;
import unnamed.FormatUtils;
import unnamed.FormulaChecker;
import unnamed.FormulaInputHandler;
import unnamed.FxSelectionController;
import unnamed.GridHeaderController;
import unnamed.SelectionModeTask;
import unnamed.IntBox;
import unnamed.IntBoxChangeListener;
import unnamed.InvalidateRunnable;
import unnamed.LayoutUpdateRunnable;
import unnamed.LinkMenuDialog;
import unnamed.NameSelectionListener;
import unnamed.PositionListener;
import unnamed.RefreshRunnable;
import unnamed.Refreshable;
import unnamed.Refreshable2;
import unnamed.RowHeaderController;
import unnamed.ScrollToCellRunnable;
import unnamed.ScrollToPositionRunnable;
import unnamed.SearchDialog;
import unnamed.SearchBarRegistry;
import unnamed.SearchEngine;
import unnamed.SearchResultListener;
import unnamed.SearchUiListener;
import unnamed.SelectionChangeListener;
import unnamed.CellSelectionController;
import unnamed.SheetActionFactory;
import unnamed.SheetCommand;
import unnamed.SheetCopyPasteToolbar;
import unnamed.ShowMenuRunnable;
import unnamed.SoftKeyboardUtil;
import unnamed.ToolbarStateListener;
import unnamed.ToolboxPanel;
import unnamed.TimeSetListener;
import unnamed.SheetUndoManager;
import unnamed.ValueSource;
import unnamed.WorksheetController;
import unnamed.WorkbookModel;
import unnamed.ZoomControlHelper;

public class QSSheetGridControl implements SelectionChangeListener, ComposingTextListener, ToolbarStateListener, View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener, Refreshable, CellSetHolder, PositionListener, NameSelectionListener, Refreshable2, FormatTarget, SearchUiListener, SearchResultListener, IntBoxChangeListener
{
    /**
     * Source of the toolbox. When null, getToolbox returns null, handleFirstTouch skips dismissing
     * the toolbox, and onValueChanged falls back to the alignment pair (2, 1).
     */
    public ToolboxPanel selectionListener;
    /** The open find/replace bar, or null. */
    public SearchDialog barViewHandler;
    /**
     * Set true by handleZoomMessage; no code in this class sets it back to false.
     */
    public boolean zooming = false;
    public Quicksheet quicksheetActivity;    
    public WorksheetController sheetModel;
    public QSInlineControl inlineControl;

    public GridHeaderController rowHeader;    
    public GridHeaderController columnHeader; 
    
    public ValueSource valueSource;
    public SearchEngine selectionController;
    
    /**
     * Mirrors the flag last passed to setEditingMode. While it is true, double taps do nothing,
     * the click timer is not scheduled, long clicks return false, and both row scroll helpers do
     * nothing.
     */
    public boolean editingMode = false;
    /**
     * Set when a move event hides the copy-paste toolbar. The next ACTION_UP shows the toolbar
     * again if the selection still meets the view, then clears this flag.
     */
    public boolean scrolledWhileDragging = false;
    
    public QSSheetGridView sheetGridView;
    /**
     * Created by the constructor holding only the undo manager; the notify methods walk this list.
     */
    public LinkedList listeners;
    public BordersChangeListener borderListener;
    public SheetCopyPasteToolbar toolbarController;
    private ButtonsFloatingToolbar floatingToolbar;
	public CellBorderPainter borderProvider;
	/**
	 * Handed to the alternate touch handler as its listener when editing mode turns on. That
	 * handler's listener is reset to null when the mode turns off.
	 */
	FormulaInputHandler activeHandler = null;
    ZoomControlHelper panZoomDetector;
    
    /**
     * Holds the pending SelectionModeTask scheduled by a single-cell click. A double tap through
     * handleFirstTouch cancels it, and a later click replaces it after cancelling the old one.
     */
    private Timer timer;
    private GestureDetector gestureDetector;
    private QSInlineTextSyncher inlineTextSyncher;
    public QSCellGridControl cellGridControl;
    private CellSelectionController defaultTouchHandler;
    FxSelectionController alternateTouchHandler;
    CellSelectionState dropdownHandler;
    /**
     * Always either defaultTouchHandler or alternateTouchHandler, switched only by setEditingMode.
     * Visibility checks, scroll helpers and touch routing read the selection rect and scroll
     * offsets from whichever one is current.
     */
    public CellSelectionController activeTouchHandler;
    /**
     * Set by onLongClick and cleared on the next ACTION_UP, after the click check has read it. A
     * long press therefore suppresses the selection-mode timer for that gesture.
     */
    private boolean longPressed = false;
    private boolean gestureActive = false;
    private boolean popupShown = false;
    /**
     * Position of the last ACTION_DOWN and the largest distance moved from it since. onLongClick
     * opens its menu only when both maxDeltaX and maxDeltaY stay below 10.
     */
    private float touchDownX, touchDownY;
    private float maxDeltaX, maxDeltaY;
    
    /**
     * Order matters. findSheetView must run first because most later lines read sheetGridView.
     * cellGridControl must exist before the touch handlers, the dropdown handler, the renderers
     * and the search engine, which are all given it. The grid view starts INVISIBLE.
     */
    public QSSheetGridControl(OfficeActivity context, WorksheetController model_)
    {
        sheetModel = model_;
        final OfficeActivity workspace = context;
        quicksheetActivity = (Quicksheet) context;
        findSheetView(context);
        sheetGridView.setVisibility(View.INVISIBLE);
        sheetGridView.setGridControl(this);
        // Only double taps are acted on. They hide the zoom controls and, outside editing mode, go
        // through handleFirstTouch, which may open a picker or the inline editor for the tapped
        // cell.
        gestureDetector = new GestureDetector(workspace, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                panZoomDetector.setVisible(false);
                if (editingMode)
                    return false;
                return handleFirstTouch();
            }
        });
        cellGridControl = new QSCellGridControl(this, workspace, sheetModel);
        rowHeader = new RowHeaderController(this);
        columnHeader = new ColumnHeaderController(this);
        defaultTouchHandler = new CellSelectionController(cellGridControl, workspace);
        alternateTouchHandler = new FxSelectionController(cellGridControl, workspace);
        dropdownHandler = new CellSelectionState(cellGridControl, workspace);
        activeTouchHandler = defaultTouchHandler;
        cellGridControl.addChangeListener(SheetUndoManager.getInstance());
        cellGridControl.setRowHeader(columnHeader);
        cellGridControl.setColumnHeader(rowHeader);
        defaultTouchHandler.gridControl = cellGridControl;
        alternateTouchHandler.gridControl = cellGridControl;
        // The touch handlers read the scroll position from the grid, as the view and the dropdown do.
        defaultTouchHandler.scrollPosition = cellGridControl;
        alternateTouchHandler.scrollPosition = cellGridControl;
        dropdownHandler.viewport = cellGridControl;
        ((QSScrollView) sheetGridView).bounds = cellGridControl;
        sheetGridView.addPaintListener((ToolbarStateListener) this);
        sheetGridView.getGridLines().gridControl = cellGridControl;
        sheetGridView.getCellRenderer().gridControl = cellGridControl;
        sheetGridView.getCellRenderer().sheetView = new ChartPictureBuilder(sheetModel.getScaleProvider());
        defaultTouchHandler.getDragRenderer().gridControl = cellGridControl;
        alternateTouchHandler.getDragRenderer().gridControl = cellGridControl;
        selectionController = new SearchEngine(cellGridControl);
        selectionController.listener = this;
        // The anchor is the floating toolbar's provider. It is registered as a grid scroll
        // listener before the toolbar is found and handed to it.
        final CellAnchor tracker = new CellAnchor(this, sheetModel);
        tracker.borderWidth = 10;
        cellGridControl.addScrollListener(tracker);
        floatingToolbar = (ButtonsFloatingToolbar) quicksheetActivity.findViewById(ResourceHelper.getViewId("floating_toolbar"));
        floatingToolbar.setToolbarProvider(tracker);
        toolbarController = new SheetCopyPasteToolbar(quicksheetActivity.getApplicationContext(), floatingToolbar, sheetModel, this);
        // The copy-paste toolbar and this object both listen for selection changes. setEditingMode
        // later removes the toolbar listener and adds it back.
        sheetModel.addSelectionListener(toolbarController);
        sheetModel.addSelectionListener(this);
        CopyPasteManager.getInstance().addListener(dropdownHandler);
        inlineControl = new QSInlineControl(context, this);
        cellGridControl.addChangeListener(inlineControl);
        SheetUndoManager undoManager = SheetUndoManager.getInstance();
        if (this.listeners == null)
        {
            listeners = new LinkedList();
        }
        listeners.add(undoManager);
        // The shared action factory is given this model and grid before any command is created
        // through it in setItems, applyNamedAction or onPositionChanged.
        SheetActionFactory.getInstance().setModel(sheetModel);
        SheetActionFactory.getInstance().setSheetGrid(this);
        borderProvider = new CellBorderPainter(this);
    }
    /**
     * Opens the inline editor on the selected cell and reports through sendSaveFailedMessage. It
     * points the editor at the current cell, fills and focuses it, sets padding from the header
     * sizes and background from the cell renderer, and redraws. It then scrolls one row up and may
     * scroll further when the cell is still not fully visible vertically. Nothing happens when no
     * activity is attached.
     */
    private void updateInlineEditor()
    {
        if (null != quicksheetActivity)
        {
            inlineControl.editor.setCell(inlineControl.getCurrentCell());
            quicksheetActivity.sendSaveFailedMessage();
            refreshCellEditor(true, false);
            inlineControl.setLayoutPadding(rowHeader.getItemCount(), columnHeader.getRowCount());
            // getCellViewFor takes the column before the row here, unlike getCellView below, which
            // takes the row first.
            CellRenderer cellValues = cellGridControl.getCellViewFor(new CellCoordinate(cellGridControl.getSelectedColumn(), cellGridControl.getSelectedRow(), sheetModel.getActiveSheetIndex()));
            inlineControl.setBackgroundColor(cellValues.getBorderColor());
            inlineControl.editor.setCursorVisible(true);
            refreshView();
            scrollToPreviousCell();
            if (!isActiveCellVisible(false, false))
            {
                // When the cell is not fully visible vertically and its view reports height 2, the
                // view scrolls so the selection bottom meets the view bottom. A view of 800 with a
                // selection bottom 950 below the view's top gives scrollBy(0, 150).
                int cellHeight = cellGridControl.getCellView(sheetModel.getSelectedCellValue().getRowIndex(), sheetModel.getSelectedCellValue().getColumnIndex()).getHeight();
                if (cellHeight == 2)
                {
                    int y2 = activeTouchHandler.getSelectionRect().bottom - activeTouchHandler.getScrollY();
                    int delta = y2 - cellGridControl.getViewHeight();
                    cellGridControl.scrollBy(0, delta);
                    positionInlineEditor(true);
                }
            }
        }
    }
    /**
     * Gathers the BorderSpec set shown by the border panel for the current selection; the
     * painter's helpers add specs into the shared set. The result is empty when there is no
     * painter, or when a single cell has no renderer.
     */
    @Override
    public final Set getItems()
    {
        HashSet cellBorders;
        if (this.borderProvider != null)
        {
            CellBorderPainter painter = this.borderProvider;
            new HashSet();
            WorksheetController model = painter.gridControl.sheetModel;
            CellRange selection = model.getSelection();
            CellCoordinate activeCell = selection.getActiveCell();
            // A single cell yields four specs, one per side, each pairing that side's style with
            // its color from the cell renderer.
            if (selection.isSingleCell())
            {
                cellBorders = new HashSet();
                CellRenderer value = painter.gridControl.sheetModel.getCellViewInSheet(activeCell, painter.gridControl.sheetModel.getActiveSheetIndex());
                if (value != null)
                {
                    BorderColors colors = value.getBorderColors();
                    BorderStyles styles = value.getBorders();
                    BorderSpec left = new BorderSpec(BorderPosition.LEFT, styles.getLeft(), colors.getLeft());
                    BorderSpec right = new BorderSpec(BorderPosition.RIGHT, styles.getRight(), colors.getRight());
                    BorderSpec top = new BorderSpec(BorderPosition.TOP, styles.getTop(), colors.getTop());
                    BorderSpec bottom = new BorderSpec(BorderPosition.BOTTOM, styles.getBottom(), colors.getBottom());
                    cellBorders.add(left);
                    cellBorders.add(right);
                    cellBorders.add(top);
                    cellBorders.add(bottom);
                }
            }
            else if (model.getSelectionMode() == 3)
            {
                cellBorders = new HashSet();
                painter.addRowsLeftBorder(cellBorders, selection);
                painter.addRowsRightBorder(cellBorders, selection);
                painter.addRowsTopBorder(cellBorders, selection);
                painter.addRowsBottomBorder(cellBorders, selection);
                painter.addRowsInnerBorders(cellBorders, selection);
                if (selection.firstRow != selection.lastRow)
                {
                    int lastColumn = painter.gridControl.sheetModel.getSheetInfo().getLastColumnIndex();
                    // the column range is capped at 254
                    painter.addInnerRowBorders(cellBorders, selection.firstRow, selection.lastRow, 0, lastColumn > 254 ? 254 : lastColumn);
                }
            }
            else if (model.getSelectionMode() == 4)
            {
                cellBorders = new HashSet();
                painter.addColumnsLeftBorder(cellBorders, selection);
                painter.addColumnsRightBorder(cellBorders, selection);
                painter.addColumnsTopBorder(cellBorders, selection);
                painter.addColumnsBottomBorder(cellBorders, selection);
                // Inner row borders cover rows 0 through getLastRowIndex() - 3 for the selected
                // columns. Inner column borders are added only for a multi-column selection.
                painter.addInnerRowBorders(cellBorders, 0, painter.gridControl.sheetModel.getSheetInfo().getLastRowIndex() - 3, selection.firstCol, selection.lastCol);
                if (selection.firstCol != selection.lastCol)
                {
                    painter.addColumnsInnerBorders(cellBorders, selection);
                }
            }
            else
            {
                // Any other mode treats the selection as a rectangle. The left and top helpers
                // also get the active cell, and inner row and column lines cover firstRow..lastRow
                // by firstCol..lastCol.
                cellBorders = new HashSet();
                int firstRow = selection.firstRow;
                int lastRow = selection.lastRow;
                int firstColumn = selection.firstCol;
                int lastColumn = selection.lastCol;
                CellCoordinate rangeActiveCell = selection.getActiveCell();
                new CellCoordinate(firstRow, lastColumn, painter.gridControl.sheetModel.getActiveSheetIndex());
                painter.addRangeLeftBorder(cellBorders, firstRow, lastRow, firstColumn, rangeActiveCell);
                painter.addRangeRightBorder(cellBorders, firstRow, lastRow, lastColumn);
                painter.addRangeTopBorder(cellBorders, firstRow, firstColumn, lastColumn, rangeActiveCell);
                painter.addRangeBottomBorder(cellBorders, lastRow, firstColumn, lastColumn);
                painter.addRangeInnerRowBorders(cellBorders, firstRow, lastRow, firstColumn, lastColumn);
                painter.addRangeInnerColumnBorders(cellBorders, firstRow, lastRow, firstColumn, lastColumn);
            }
        }
        else
        {
            cellBorders = new HashSet();
        }
        return cellBorders;
    }
    /**
     * Returns the type code that CellFormat.parse finds in the selected cell's data format string,
     * or 0. dispatchDateOrTimeEditor switches on this value.
     */
    public final int getActiveCellWidth()
    {
        return measureCellWidth(sheetModel.getSelectionCol(), sheetModel.getSelectionRow());
    }
    /**
     * A null cell view or cell leaves 0. So does any Throwable during lookup or parsing, which
     * sends dispatchDateOrTimeEditor to its default inline-editor branch.
     */
    private int measureCellWidth(final int col, final int row)
    {
        int maxWidth = 0;
        if (sheetModel != null)
        {
            try
            {
                CellRenderer cellValues = sheetModel.getCellViewOrCreateAt(new CellCoordinate(row, col, sheetModel.getActiveSheetIndex()), false, sheetModel.getActiveSheetIndex());
                if ((cellValues != null) && (cellValues.getCell() != null))
                {
                    maxWidth = CellFormat.parse(cellValues.getCell().getCellStyle().getDataFormatString(), quicksheetActivity).type;
                }
            }
            catch (Throwable e)
            {
            }
        }
        return maxWidth;
    }
    /**
     * Each focus direction points back at the sheet view itself, so a focus search from the grid
     * stays on the grid. Focus is then requested, including in touch mode.
     */
    private void findSheetView(OfficeActivity context)
    {
        int id = ResourceHelper.getViewId("sheet");
        sheetGridView = (QSSheetGridView) context.findViewById(id);
        sheetGridView.setNextFocusDownId(id);
        sheetGridView.setNextFocusUpId(id);
        sheetGridView.setNextFocusLeftId(id);
        sheetGridView.setNextFocusRightId(id);
        sheetGridView.setFocusableInTouchMode(true);
        sheetGridView.requestFocus();
    }
    /**
     * Opens the date picker at the date's calendar fields; Calendar.MONTH is already zero-based,
     * as DatePickerDialog expects. A year of 1899 is moved to 1 January 1900, so 31 December 1899
     * at noon opens on 1 January 1900. The chosen date goes to DateSetListener, which holds this
     * grid.
     */
    private void showDatePicker(Date date)
    {
        final DatePickerHelper pickerHelper = new DatePickerHelper();
        pickerHelper.dateSetListener = new DateSetListener(this);
        Calendar cal = DatePickerHelper.toCalendar(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (year == 1899)
        {
            month = 0;
            day = 1;
            year = 1900;
        }
        new DatePickerDialog(quicksheetActivity, pickerHelper.dateSetListener, year, month, day).show();
    }
    /**
     * Opens a 24-hour TimePickerDialog (last argument true) at the date's hour and minute. The
     * chosen time goes to TimeSetListener, which holds this grid.
     */
    private void showTimePicker(Date date)
    {
        final DatePickerHelper pickerHelper = new DatePickerHelper();
        pickerHelper.timeSetListener = new TimeSetListener(this);
        Calendar calendar = DatePickerHelper.toCalendar(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        new TimePickerDialog(quicksheetActivity, pickerHelper.timeSetListener, hour, minute, true).show();
    }
    /**
     * True for points in the top header strip: x from the left header's width
     * (rowHeader.getItemCount()) to the view's width, and y from 0 up to the top strip's height
     * (columnHeader.getRowCount()). onTouch sends such points to the column header.
     */
    private boolean isInCellArea(float x, float y)
    {
        return x >= rowHeader.getItemCount() && x < sheetGridView.getWidth() && y >= 0 && y < columnHeader.getRowCount();
    }
    /**
     * The selection rect is moved into view coordinates by subtracting the scroll offsets. With
     * includeHorizontal false, its left and right are replaced by the view's, so only the vertical
     * position counts. check true asks for any overlap (intersect), false for full containment.
     * Example: in an 800-high view, a rect spanning 750..850 overlaps but is not contained.
     */
    private boolean isActiveCellVisible(boolean check, boolean includeHorizontal)
    {
        int scrX = activeTouchHandler.getScrollX();
        int scrY = activeTouchHandler.getScrollY();
        Rect activeRect = activeTouchHandler.getSelectionRect();
        activeRect.offset(-scrX, -scrY);
        Rect view = new Rect(0, 0, cellGridControl.getViewWidth(), cellGridControl.getViewHeight());
        if (!includeHorizontal)
        {
            activeRect.left = view.left;
            activeRect.right = view.right;
        }
        boolean result;
        if (check)
        {
            result = view.intersect(activeRect);
        }
        else
        {
            result = view.contains(activeRect);
        }
        return result;
    }
    /**
     * Computes the inline editor's bounds for the selected cell and posts them to the UI thread
     * through LayoutUpdateRunnable. With resized true, the width also grows across following cells
     * until the editor text fits.
     */
    private void positionInlineEditor(boolean resized)
    {
        int selectedRow = cellGridControl.getSelectedRow();
        int selectedColumn = cellGridControl.getSelectedColumn();
        // Cell corner in view coordinates: header size plus the cell's start offset minus the
        // scroll offset. getMinRow is the horizontal scroll offset and getMaxRow the vertical one,
        // as in onTouch and saveScrollPosition.
        int cellLeft = rowHeader.getItemCount() + cellGridControl.getColumnStart(selectedRow) - cellGridControl.getMinRow();
        int cellTop = columnHeader.getRowCount() + cellGridControl.getRowStart(selectedColumn) - cellGridControl.getMaxRow();
        CellCoordinate cellCoordinate = new CellCoordinate(selectedColumn, selectedRow, sheetModel.getActiveSheetIndex());
        CellRenderer value = sheetModel.getCellViewOrCreate(cellCoordinate, false);
        int inlineWidth = value.getWidth();
        int inlineHeight = value.getColumnWidth();
        // For a laid-out cell, the size spans the whole block from the model's offsets. Column
        // offsets 100 and 300 give a width of 300 - 100 - 1 = 199, and rows give the height the
        // same way.
        if ((sheetModel != null) && sheetModel.isCellLaidOut(cellCoordinate))
        {
            int startRow = sheetModel.getLayoutIndexOffset(cellCoordinate.row, cellCoordinate.column);
            int col = sheetModel.getLayoutSpan(cellCoordinate.row, cellCoordinate.column);
            int firstRow = sheetModel.getLayoutStart(startRow, col);
            int endRow = sheetModel.getLayoutEnd(startRow, col);
            inlineWidth = sheetModel.getColumnOffset(firstRow + selectedRow) - sheetModel.getColumnOffset(selectedRow) - 1;
            inlineHeight = sheetModel.getRowOffset(endRow + selectedColumn) - sheetModel.getRowOffset(selectedColumn) - 1;
        }
        // The widening loop stops when getColumnOffset returns -1, or when the next edge passes
        // the view's right edge. In that case the width runs to the view edge less a margin of a
        // fiftieth of the view width. Example: view 1000, cell start 600, scrollX 100 gives 1000 -
        // 500 - 20 = 480.
        if (resized)
        {
            Editable text = inlineControl.editor.getText();
            float textWidth = inlineControl.editor.getPaint().measureText(text, 0, text.length());
            int rows = selectedRow;
            // widen the editor over the following cells until the text fits or the view edge is reached
            while (textWidth >= inlineWidth)
            {
                rows++;
                if (sheetModel.getColumnOffset(rows) == -1)
                {
                    break;
                }
                if (sheetModel.getColumnOffset(rows) - activeTouchHandler.getScrollX() > cellGridControl.getViewWidth())
                {
                    int margin = cellGridControl.getViewWidth() / 50;
                    inlineWidth = cellGridControl.getViewWidth() - (sheetModel.getColumnOffset(selectedRow) - activeTouchHandler.getScrollX()) - margin;
                    break;
                }
                inlineWidth = sheetModel.getColumnOffset(rows) - sheetModel.getColumnOffset(selectedRow) - 1;
            }
        }
        // The bounds are taken relative to the cell area by removing the header sizes, then grown
        // by 11 on each side. Hence 22 is added to width and height, while the top moves up by
        // only 10.
        int left = cellLeft - 11 - rowHeader.getItemCount();
        int top = cellTop - 11 + 1 - columnHeader.getRowCount();
        inlineHeight = inlineHeight + 22;
        runOnUiIfActive(new LayoutUpdateRunnable(this, resized, inlineWidth + 22, inlineHeight, left, top));
    }
    /**
     * Messages go to the zoom helper only when pinch zoom is off. In both cases the zoom controls
     * are updated to the current zoom index, the editor is repositioned, and the view is redrawn.
     */
    public final void handleZoomMessage(Message message)
    {
        requestSheetFocus();
        if (!quicksheetActivity.isPinchZoomEnabled())
        {
            this.panZoomDetector.handleMessage(message);
        }
        panZoomDetector.updateZoomControls(panZoomDetector.zoomModel.getCurrentIndex());
        hideInlineEditorIfShown();
        refreshView();
        zooming = true;
        Log.verbose("TESTPOINT: ZOMMING");
    }
    /**
     * Finds the view again when sheetGridView is null, then posts the command to the UI thread,
     * which needs an activity to be attached.
     */
    public final void runOnUi(Runnable command)
    {
        if (sheetGridView == null)
        {
            findSheetView(quicksheetActivity);
        }
        runOnUiIfActive(command);
    }
    public final boolean isTouchDisabled()
    {
        boolean disabled;
        if (null == sheetGridView)
        {
            disabled = false;
        }
        else
        {
            disabled = false;
        }
        return disabled;
    }
    /**
     * Indices at or above the sheet limits are set to the limit minus one. A cell inside a layout block
     * is redirected to its anchor before scrolling and selecting.
     */
    public final void selectCell(int row, int col)
    {
        // Out-of-range indices are clamped: with 1000 rows, row 1500 becomes 999. Negative indices
        // pass through unchanged.
        int sheetRowCount = sheetModel.getMaxRows();
        if (row >= sheetRowCount)
        {
            row = sheetModel.getMaxRows() - 1;
        }
        int sheetColCount = sheetModel.getMaxCols();
        if (col >= sheetColCount)
        {
            col = sheetModel.getMaxCols() - 1;
        }
        int anchorRow;
        // The anchor comes from the model: getLayoutIndexOffset gives the row and getLayoutSpan
        // the column. The anchor is then selected, scrolled to, selected again, and the view
        // redrawn.
        if (sheetModel.isLayoutEnabled() && sheetModel.isMergedCell(row, col))
        {
            anchorRow = sheetModel.getLayoutIndexOffset(row, col);
            col = sheetModel.getLayoutSpan(row, col);
        }
        else
        {
            anchorRow = row;
        }
        sheetModel.selectCell(anchorRow, col);
        cellGridControl.scrollTo(anchorRow, col);
        sheetModel.selectCell(anchorRow, col);
        refreshView();
    }
    /**
     * Chooses the editor from the format type code: 4 leads to the date picker, 5 to the time
     * picker, and any other value to the inline editor.
     */
    public final void dispatchDateOrTimeEditor()
    {
        // With the deprecated Date constructor, year 0 is 1900 and day 0 rolls back, so this is 31
        // December 1899 at 00:00 local time. A cell whose getDateValue throws
        // IllegalStateException is treated as this empty date.
        Date emptyDate = new Date(0, 0, 0, 0, 0);
        Date dateValue;
        int width = getActiveCellWidth();
        switch(width)
        {
            case 4:
                try
                {
                    dateValue = sheetModel.getSelectedCellValue().getDateValue();
                }
                catch (IllegalStateException e)
                {
                    dateValue = emptyDate;
                }
                // A null or empty date with getValueType() other than 2 opens an empty
                // picker through showDatePicker(null). Type 2 always ends in the inline editor.
                if ((dateValue != null) && !dateValue.equals(emptyDate) || (sheetModel.getSelectedCellValue().getValueType() == 2))
                {
                    // new Date(200, 0, 1, 0, 0) is 1 January 2100. The date picker opens only for
                    // dates strictly after 31 December 1899 and before 2100, and only when
                    // getValueType() is not 2; other dates fall back to the inline editor.
                    if ((dateValue != null) && (dateValue.before(new Date(200, 0, 1, 0, 0)) && dateValue.after(new Date(0, 0, 0, 0, 0))) && (sheetModel.getSelectedCellValue().getValueType() != 2))
                    {
                        showDatePicker(dateValue);
                    }
                    else
                    {
                        updateInlineEditor();
                    }
                }
                else
                {
                    showDatePicker(null);
                }
                break;
            case 5:
                try
                {
                    dateValue = sheetModel.getSelectedCellValue().getDateValue();
                }
                catch (IllegalStateException e)
                {
                    dateValue = emptyDate;
                }
                // Same rules as the date case without the year range: any non-empty date opens the
                // time picker unless getValueType() is 2.
                if ((dateValue != null) && !dateValue.equals(emptyDate) || (sheetModel.getSelectedCellValue().getValueType() == 2))
                {
                    if ((dateValue != null) && (sheetModel.getSelectedCellValue().getValueType() != 2))
                    {
                        showTimePicker(dateValue);
                    }
                    else
                    {
                        updateInlineEditor();
                    }
                }
                else
                {
                    showTimePicker(null);
                }
                break;
            default:
                updateInlineEditor();
        }
    }
    private boolean isInRowHeaderArea(float x, float y)
    {
        return x >= 0 && x < rowHeader.getItemCount() && y >= columnHeader.getRowCount() && y < sheetGridView.getHeight();
    }
    /**
     * Handles a double tap. It returns false only when multi-touch pinch zoom is active or the
     * flag holder is disabled; otherwise it returns true even if there is no down event to act on.
     */
    public final boolean handleFirstTouch()
    {
        boolean handled;
        if (FeatureFlags.hasMultiTouch && quicksheetActivity.isPinchZoomEnabled() || !FlagStateHolder.INSTANCE.isEnabled())
        {
            handled = false;
        }
        else
        {
            if (sheetModel != null && cellGridControl != null && cellGridControl.getDownEvent() != null)
            {
                this.gestureActive = true;
                popupShown = true;
                // The down event's view position plus the scroll offsets gives a sheet offset,
                // which the model turns into a row and column. The selection mode is reset to 0
                // first.
                int row = sheetModel.findRowAtOffset((int) (cellGridControl.getDownEvent().getY() + cellGridControl.getMaxRow()));
                int col = sheetModel.findColumnAtOffset((int) (cellGridControl.getDownEvent().getX() + cellGridControl.getMinRow()));
                sheetModel.setSelectionMode(0);
                if (!cellGridControl.handleTapOnCell(row, col))
                {
                    // The grid did not take the tap, so the selection-mode task from the first tap
                    // is cancelled. With the soft keyboard inactive on the editor, a shown toolbox
                    // is dismissed and the date, time or inline editor opens.
                    if (timer != null)
                    {
                        timer.cancel();
                        timer.purge();
                    }
                    SoftKeyboardUtil.getInstance();
                    if (!SoftKeyboardUtil.isKeyboardActive(inlineControl.editor))
                    {
                        if (this.selectionListener != null && this.selectionListener.getToolbox().isShown())
                        {
                            this.selectionListener.dismissToolbox();
                        }
                        dispatchDateOrTimeEditor();
                    }
                }
            }
            handled = true;
        }
        return handled;
    }
    /**
     * Commits through the formula bar by sending it a synthetic ENTER key-down, then asks the
     * activity to close editing.
     */
    public final void pressEnter()
    {
        sheetModel.setSelectionMode(0);
        cellGridControl.barControl.onKey(cellGridControl.barControl.getBarView(), KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        this.quicksheetActivity.closeEditingIfActive();
    }
    @Override
    public final void onMatchFound(int i, int j)
    {
        runOnUi(new ScrollToPositionRunnable(this, i, j));
    }
    /**
     * The border command is pushed onto the undo stack before it runs, which is the same order as
     * the other command handlers here.
     */
    @Override
    public final void setItems(Set cellBorders)
    {
        SheetCommand action = SheetActionFactory.getInstance().createSelectionAction(cellBorders, sheetModel);
        SheetUndoManager.getInstance().pushState(action);
        action.execute();
    }
    /**
     * The won sign is normalized before the action is created. After the action runs, both grid
     * caches are dropped so redrawn cells show the new format.
     */
    @Override
    public final void applyNamedAction(String name)
    {
        name = name.replace(FormatUtils.wonIncorrectSign, FormatUtils.wonCorrectSign);
        SheetCommand action = SheetActionFactory.getInstance().createNamedAction(name);
        SheetUndoManager.getInstance().pushState(action);
        action.execute();
        this.cellGridControl.resetCache();
        this.cellGridControl.clearCellCache();
        refreshView();
    }
    /**
     * Posts a message with what 21 to the activity's handler; the refresh work happens wherever
     * that handler runs.
     */
    public final void sendRefreshMessage()
    {
        final Message refreshMsg = new Message();
        refreshMsg.what = 21;
        quicksheetActivity.getHandler().sendMessage(refreshMsg);
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        int action = event.getAction();
        boolean result;
        if (action == KeyEvent.ACTION_DOWN && quicksheetActivity.getPopupActionBar() != null && quicksheetActivity.getPopupActionBar().onKeyDown(keyCode, event))
        {
            result = true;
        }
        else
        {
            if (!FlagStateHolder.INSTANCE.isEnabled())
            {
                result = false;
                if (QSCellGridControl.isArrowKey(keyCode))
                {
                    result = cellGridControl.onKey(v, keyCode, event);
                }
            }
            else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && floatingToolbar.getVisibility() == View.VISIBLE)
            {
                floatingToolbar.hide();
                refreshView();
                result = true;
            }
            else
            {
                result = cellGridControl.onKey(v, keyCode, event);
            }
        }
        return result;
    }
    @Override
    public void onSelectionChanged(CellRange selection)
    {
    }
    @Override
    public void onSelectionModeChanged(int mode)
    {
    }
    /**
     * Returns an empty builder that carries the cell's display spans, or a default size span;
     * callers append the text afterwards. The editor paint is first reset to a fresh anti-aliased
     * Paint, so metrics from the previous cell do not carry over.
     */
    public final SpannableStringBuilder buildCellText(CellRenderer value, CellTextRenderer temp)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        inlineControl.editor.getPaint().set(new Paint(Paint.ANTI_ALIAS_FLAG));
        if ((value != null) && (value.getCell() != null) && (temp != null))
        {
            SpannableStringBuilder display = temp.buildDisplayText(true);
            Object[] aspans = display.getSpans(0, display.length(), Object.class);
            int div = aspans.length;
            builder.append("");
            for (int m = 0; m < div; m++)
            {
                // Spans are set over 0..0 as SPAN_INCLUSIVE_INCLUSIVE, so text appended later by
                // showCellText falls inside them. Metric-affecting spans also update the editor
                // paint, which positionInlineEditor measures text with.
                builder.setSpan(aspans[m], 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (aspans[m] instanceof MetricAffectingSpan)
                {
                    ((MetricAffectingSpan) aspans[m]).updateMeasureState(this.inlineControl.editor.getPaint());
                }
            }
        }
        else
        {
            // The default size is ten times the current zoom: at zoom 1.5 the span is 15.
            float zoom = panZoomDetector.zoomModel.getCurrentZoom();
            AbsoluteSizeSpan defaultSpan = new AbsoluteSizeSpan((int) (zoom * 10));
            defaultSpan.updateMeasureState(this.inlineControl.editor.getPaint());
            builder.setSpan(defaultSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        this.quicksheetActivity.collapseStaticActionBar();
        this.quicksheetActivity.getZoomControl().setVisible(true);
        if (this.inlineControl.editor.isShown())
        {
            // A formula in the editor turns off commit on focus loss, so a tap meant to pick a
            // reference does not end the edit.
            FormulaChecker formulaChecker = new FormulaChecker(this.quicksheetActivity);
            if (formulaChecker.isFormula(this.inlineControl.getEditorText()))
            {
                this.inlineControl.commitOnFocusLoss = false;
            }
            else
            {
                this.inlineControl.commitOnFocusLoss = true;
            }
        }
        QSInlineControl cellEditor = this.inlineControl;
        // Touches within 500 ms of the editor opening are ignored apart from the final editor
        // check. Example: lastOpenTime 1000 and now 1400 is skipped, while now 1500 is processed.
        boolean isNotAdded = System.currentTimeMillis() - cellEditor.lastOpenTime >= 500L;
        if ((isNotAdded))
        {
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                touchDownX = event.getX();
                touchDownY = event.getY();
                maxDeltaX = maxDeltaY = 0;
            }
            // Only the largest distance from the down point is kept, so moving away and back still
            // counts as movement for onLongClick.
            if (maxDeltaX < Math.abs(x - touchDownX))
            {
                maxDeltaX = Math.abs(x - touchDownX);
            }
            if (maxDeltaY < Math.abs(y - touchDownY))
            {
                maxDeltaY = Math.abs(y - touchDownY);
            }
            // Points outside both header strips, with neither header mid-selection, are cell
            // touches. A header that is selecting keeps receiving moves that leave its strip.
            if (!isInCellArea(x, y) && !columnHeader.isSelecting())
            {
                if (!isInRowHeaderArea(x, y) && !rowHeader.isSelecting())
                {
                    if (gestureDetector.onTouchEvent(event))
                    {
                        return true;
                    }
                    int activeHeaderCheck = rowHeader.getItemCount();
                    // The event is moved into cell-area coordinates before any handler sees it.
                    // Later code adds the scroll offsets to get sheet offsets.
                    event.offsetLocation(-activeHeaderCheck, -columnHeader.getRowCount());
                    sheetGridView.requestFocusFromTouch();
                    boolean servicesNull = isInputBlocked();
                    // Touches are dropped when input is blocked, or when a down event starts on a
                    // screen edge.
                    if ((servicesNull) || (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0))
                    {
                        return false;
                    }
                    if (quicksheetActivity.isPinchZoomEnabled())
                    {
                        return sheetGridView.onTouchEvent(event);
                    }
                    ZoomControlHelper zoomHelper = this.panZoomDetector;
                    float touchX = event.getX();
                    float touchY = event.getY();
                    zoomHelper.onTouchEvent(event);
                    // The zoom helper records the down point. It marks the gesture as moved once
                    // either axis goes past 10, and decides on ACTION_UP whether to show or
                    // auto-hide the controls.
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            zoomHelper.handler.removeMessages(11);
                            if (FeatureFlags.hasZoomAtStartOfPanning)
                            {
                                Message message = new Message();
                                message.what = 11;
                                zoomHelper.handler.sendMessage(message);
                            }
                            zoomHelper.moved = false;
                            zoomHelper.touchX = touchX;
                            zoomHelper.touchY = touchY;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (FeatureFlags.hasZoomAtStartOfPanning)
                            {
                                zoomHelper.setAutoHide(true);
                            }
                            else if (!zoomHelper.moved)
                            {
                                zoomHelper.setVisible(true);
                            }
                            zoomHelper.moved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (Math.max((int) Math.abs(zoomHelper.touchX - touchX), (int) Math.abs(zoomHelper.touchY - touchY)) > 10)
                            {
                                zoomHelper.moved = true;
                            }
                            break;
                        default:
                            break;
                    }
                    // While the editor is hidden, the selection handler gets the event only when
                    // it hits a handle or the selection rect, or a handle is already active. A
                    // down event there also hides the copy-paste toolbar.
                    boolean handleScrolling = !this.inlineControl.editor.isShown();
                    if (handleScrolling)
                    {
                        float scrX = event.getX() + cellGridControl.getMinRow();
                        float scrY = event.getY() + cellGridControl.getMaxRow();
                        boolean canProcessTouch = false;
                        if ((activeTouchHandler.isOnHandle(scrX, scrY)) || activeTouchHandler.getSelectionRect().contains((int) scrX, (int) scrY))
                        {
                            canProcessTouch = true;
                        }
                        if ((canProcessTouch) || (activeTouchHandler.hasActiveHandle()))
                        {
                            if ((event.getAction() == MotionEvent.ACTION_DOWN) && (toolbarController.toolbar.isShown()))
                            {
                                toolbarController.hideToolbar(false);
                            }
                            activeTouchHandler.onTouchEvent(event);
                        }
                    }
                    // During a handle drag only ACTION_DOWN reaches the grid, so the grid does not
                    // scroll or reselect under the drag.
                    boolean analyzedEvent = !(activeTouchHandler.dragging && event.getAction() != MotionEvent.ACTION_DOWN);
                    if (analyzedEvent)
                    {
                        cellGridControl.onTouchEvent(event);
                    }
                }
                else
                {
                    // Left header touches are shifted up by the top strip's height. The second
                    // argument true is passed only while the editor is shown.
                    event.offsetLocation(0, -columnHeader.getRowCount());
                    if (!this.inlineControl.editor.isShown())
                    {
                        this.rowHeader.handleTouch(event);
                    }
                    else
                    {
                        this.rowHeader.handleTouch(event, true);
                    }
                }
            }
            else
            {
                // Top header touches are ignored while the replace panel is visible and not
                // shrinking. Otherwise they are shifted left by the left strip's width.
                boolean dockFormulaBar = ((ReplacePanel) quicksheetActivity.findViewById(ResourceHelper.getViewId("replacePanel"))).isShrinking();
                if (!(this.quicksheetActivity.getFormulaBar().replacePanel.getVisibility() == View.VISIBLE && !dockFormulaBar))
                {
                    int rowHeight = rowHeader.getItemCount();
                    event.offsetLocation(-rowHeight, 0);
                    if (!this.inlineControl.editor.isShown())
                    {
                        this.columnHeader.handleTouch(event);
                    }
                    else
                    {
                        this.columnHeader.handleTouch(event, true);
                    }
                }
            }
            boolean isMoveEvent = (event.getAction() == MotionEvent.ACTION_MOVE);

            // Any move, in any area, hides a shown toolbar and notes it, so that ACTION_UP can
            // bring it back.
            if (isMoveEvent && toolbarController.toolbar.isShown())
            {
                toolbarController.hideToolbar(true);
                scrolledWhileDragging = true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (scrolledWhileDragging)
                {
                    int scrX = activeTouchHandler.getScrollX();
                    int scrY = activeTouchHandler.getScrollY();
                    Rect activeRect = activeTouchHandler.getSelectionRect();
                    activeRect.offset(-scrX, -scrY);
                    Rect view = new Rect(0, 0, cellGridControl.getViewWidth(), cellGridControl.getViewHeight());
                    boolean canShow = view.intersect(activeRect);
                    if (canShow)
                    {
                        toolbarController.showToolbar();
                    }
                    scrolledWhileDragging = false;
                }
                // Same start and end cell counts as a click. A click that is not a double-tap
                // gesture, not in editing mode, not after a long press and not with the editor
                // shown restarts the timer with a fresh SelectionModeTask.
                int startRow = cellGridControl.getLastSelectedRow();
                int startCol = cellGridControl.getLastSelectedColumn();
                int row = cellGridControl.getSelectedRow();
                int col = cellGridControl.getSelectedColumn();
                boolean isClick = row == startRow && col == startCol;
                if (isClick && !cellGridControl.getSheetControl().gestureActive && !editingMode && !longPressed && !this.inlineControl.editor.isShown())
                {
                    if (timer != null)
                    {
                        timer.cancel();
                        timer.purge();
                    }
                    timer = new Timer();
                    // The single run comes after 500 ms; the task does not repeat.
                    timer.schedule(new SelectionModeTask(this), 500);
                }
                longPressed = false;
                gestureActive = false;
            }
        }
        // With the editor shown, it is re-pointed at the current cell and the view redrawn after
        // each event, and the event is consumed.
        if (this.inlineControl.editor.isShown())
        {
            this.inlineControl.editor.setCell(inlineControl.getCurrentCell());
            refreshView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v)
    {
        boolean result;
        if (quicksheetActivity.isWideLayout())
        {
            result = false;
        }
        else if (FeatureFlags.hasMultiTouch && quicksheetActivity.isPinchZoomEnabled())
        {
            result = false;
        }
        else if (!this.inlineControl.editor.isShown() && (cellGridControl.barControl == null || !cellGridControl.barControl.isEditing()))
        {
            if (SearchBarRegistry.hasSearchBar())
            {
                result = false;
            }
            else if (this.editingMode)
            {
                result = false;
            }
            else
            {
                if (!FeatureFlags.hasOneFingerZoom)
                {
                    longPressed = true;
                    // Uses the down point stored by onTouch, so the menu opens only for a press in
                    // the cell area, with no header selecting, that moved less than 10 on each
                    // axis.
                    if (!isInCellArea(touchDownX, touchDownY) && !columnHeader.isSelecting() && !isInRowHeaderArea(touchDownX, touchDownY) && !rowHeader.isSelecting() && maxDeltaX < 10 && maxDeltaY < 10)
                    {
                        boolean allowedToSelect = true;
                        MotionEvent down = cellGridControl.getDownEvent();
                        // Two or more pointers in either the grid's down event or the activity's
                        // multi-touch event stop selection and the menu.
                        if ((down != null && down.getPointerCount() >= 2))
                        {
                            allowedToSelect = false;
                        }
                        if (quicksheetActivity.multiTouchController != null)
                        {
                            MotionEvent ev = quicksheetActivity.multiTouchController.getEvent();
                            if ((allowedToSelect && (ev == null || ev.getPointerCount() < 2)))
                            {
                                allowedToSelect = true;
                            }
                            else
                            {
                                allowedToSelect = false;
                            }
                        }
                        // In selection mode 0, the pressed cell is selected by row and then by
                        // column before the menu opens.
                        if (allowedToSelect && down != null && !this.isTouchDisabled() && this.sheetModel.getSelectionMode() == 0)
                        {
                            int selRow = sheetModel.findRowAtOffset((int) (down.getY() + cellGridControl.getMaxRow()));
                            int selCol = sheetModel.findColumnAtOffset((int) (down.getX() + cellGridControl.getMinRow()));
                            sheetModel.selectRow(selRow);
                            sheetModel.selectColumn(selCol);
                        }
                        LinkMenuDialog linkMenu = new LinkMenuDialog(quicksheetActivity, sheetModel, this);
                        // The link menu shows when editing is enabled, or when the selection's
                        // hyperlink is available.
                        if (allowedToSelect && (EditingMode.isEditingEnabled() || LinkMenuDialog.isLinkAvailable(this, LinkMenuDialog.getHyperlink(sheetModel))))
                        {
                            linkMenu.dialog.show();
                        }
                    }
                }
                result = true;
            }
        }
        else
        {
            result = false;
        }
        return result;
    }
    /**
     * True only between a long press and the next ACTION_UP, and only for cells in the current
     * selection.
     */
    public final boolean isCellInLongPressRange(int row, int col)
    {
        CellRange range = sheetModel.getSelection();
        return longPressed && range.containsCell(row, col);
    }
    /**
     * Positions the editor and widens it across following cells to fit its text.
     */
    public final void showInlineEditor()
    {
        positionInlineEditor(true);
    }
    /**
     * Positions the editor at its cell's own size, without widening.
     */
    public final void layoutInlineEditor()
    {
        positionInlineEditor(false);
    }
    /**
     * Resets the grid layout and refreshes the active handler's selection handles.
     */
    public final void clearSelection()
    {
        cellGridControl.resetLayout();
        activeTouchHandler.getHandles().refresh();
    }
    /**
     * An empty formula bar gives false whatever the cell holds. Otherwise the cell's display text,
     * or the empty string for a null value, must equal the bar text exactly.
     */
    public final boolean isSameTextAsEditor(CellRenderer value)
    {
        boolean res;
        if (cellGridControl.barControl.getCurrentText().equals(""))
        {
            res = false;
        }
        else
        {
            String text = value != null ? value.getDisplayText() : "";
            String current = cellGridControl.barControl.getCurrentText();
            res = text.equals(current);
        }
        return res;
    }
    /**
     * Input is blocked when there is no grid control or the grid reports itself unavailable.
     * onTouch then drops cell-area events.
     */
    public final boolean isInputBlocked()
    {
        return cellGridControl == null || cellGridControl.isGridUnavailable();
    }
    @Override
    public final void refresh2()
    {
        inlineControl.resetEditor();
        inlineControl.editor.setEnabled(false);
    }
    /**
     * Clears the formula bar edit before emptying the inline editor, then returns focus to the
     * sheet view.
     */
    public final void resetInlineState()
    {
        cellGridControl.barControl.clearEdit();
        inlineControl.resetEditor();
        requestSheetFocus();
    }
    public final void refreshEditorFocus()
    {
        refreshCellEditor(true, false);
    }
    public final void refreshEditorFocusAll()
    {
        refreshCellEditor(true, true);
    }
    /**
     * Scrolls left when the end of the used columns has moved left of the allowed limit. Example:
     * shift 50 and limit 80 give scrollBy(-30, 0). A shift at or above the limit leaves the scroll
     * unchanged.
     */
    public final void ensureColumnVisible()
    {
        int shift = cellGridControl.getColumnStart(sheetModel.getColumnCount()) - cellGridControl.getMinRow();
        int maxShift = sheetModel.getScrollX() - rowHeader.getItemCount();

        if (shift < maxShift)
        {
            cellGridControl.scrollBy(shift - maxShift, 0);
        }
    }
    /**
     * The same check vertically, with the limit taken from the default row height minus the top
     * strip's height.
     */
    public final void ensureRowVisible()
    {
        int shift = cellGridControl.getRowStart(sheetModel.getRowCount()) - cellGridControl.getMaxRow();
        int maxShift = this.sheetModel.getDefaultRowHeight() - columnHeader.getRowCount();

        if (shift < maxShift)
        {
            cellGridControl.scrollBy(0, shift - maxShift);
        }
    }
    /**
     * forceRefresh is passed to the grid's cell view lookup. The editor is filled from the cell's
     * display text and shown, and focus is requested only if asked and not already held.
     */
    public final void refreshCellEditor(boolean focus, boolean forceRefresh)
    {
        CellRenderer value = cellGridControl.getCellViewAt(cellGridControl.getSelectedColumn(), cellGridControl.getSelectedRow(), sheetModel.getActiveSheetIndex(), forceRefresh);
        editCell(value);
        inlineControl.showEditor();
        if (!inlineControl.editor.hasFocus() && focus)
        {
            inlineControl.editor.requestFocus();
        }
    }
    /**
     * Aligns, sizes and fills the editor for a cell. The text is the styled empty builder from
     * buildCellText, optionally cleared, with added appended so it takes the cell's spans.
     */
    public final void showCellText(CellRenderer value, String added, boolean reset)
    {
        this.inlineControl.editor.setCursorVisible(true);
        CellTextRenderer temp = new CellTextRenderer(value);
        positionInlineEditor(false);
        inlineControl.editor.setEnabled(true);
        short[] alignment = temp.computeAlignment();
        int gravity;
        // Horizontal alignment maps to Android Gravity values: 1 to left (3), 2 to center (17), 3
        // to right (5), others to left. Alignment 0 becomes right for a cell with value type 0, or
        // type 2 with result type 0, and left otherwise.
        if (alignment[0] == 1)
        {
            gravity = 3;
        }
        else if (alignment[0] == 2)
        {
            gravity = 17;
        }
        else if (alignment[0] == 0)
        {
            Cell cell = value.getCell();
            if (cell != null)
            {
                // For alignment 0, right alignment (5) applies only when getValueType() is 0, or
                // when it is 2 and getResultType() is 0. A missing cell is left-aligned.
                if (cell.getValueType() != 0 && (value.getCell().getValueType() != 2 || value.getCell().getResultType() != 0))
                {
                    gravity = 3;
                }
                else
                {
                    gravity = 5;
                }
            }
            else
            {
                gravity = 3;
            }
        }
        else if (alignment[0] == 3)
        {
            gravity = 5;
        }
        else
        {
            gravity = 3;
        }
        int verticalGravity;
        // Vertical alignment 1 centers (16), 0 goes to the top (48), and anything else to the
        // bottom (80). The result is ORed with the horizontal gravity.
        if (alignment[1] == 1)
        {
            verticalGravity = 16;
        }
        else if (alignment[1] == 0)
        {
            verticalGravity = 48;
        }
        else
        {
            verticalGravity = 80;
        }
        this.inlineControl.editor.setGravity(verticalGravity | gravity);
        SpannableStringBuilder ss = buildCellText(value, temp);
        // reset clears the builder, and with it the spans' text range, before added is appended.
        if ((reset))
        {
            ss.clear();
        }
        if ((added != null))
        {
            ss.append(added);
        }
        this.inlineControl.setEditorText(ss);
        this.inlineControl.editor.invalidate();
    }
    /**
     * Shows the cell's own display text without clearing; pos must not be null.
     */
    public final void editCell(CellRenderer pos)
    {
        showCellText(pos, pos.getDisplayText(), false);
    }
    /**
     * Both helper results are reduced by one before selectCell, so a helper result of 5 becomes
     * index 4.
     */
    public final void selectReference(String ref)
    {
        int row, col;
        col = CellReferenceUtil.columnLetterToIndex(ref) - 1;
        row = CellReferenceUtil.rowFromReference(ref) - 1;
        selectCell(row, col);
    }
    /**
     * Does nothing when no activity is attached; otherwise the command runs on the activity's UI
     * thread.
     */
    public final void runOnUiIfActive(Runnable command)
    {
        if (null != quicksheetActivity)
        {
            quicksheetActivity.runOnUiThread(command);
        }
    }
    @Override
    public final void onNameSelected(String name)
    {
        this.sheetGridView.requestLayout();
        quicksheetActivity.sendSavedMessage(name);
    }
    @Override
    public final void onReplacedCount(int loc, int count, int length)
    {
        this.runOnUi(new ScrollToCellRunnable(this, loc, count));
    }
    public final void requestSheetFocusFromTouch()
    {
        if (sheetGridView != null)
        {
            sheetGridView.requestFocusFromTouch();
        }
    }
    @Override
    public final void refresh()
    {
        if (cellGridControl != null)
        {
            cellGridControl.resetCache();
            cellGridControl.notifyRefreshStart();
        }
        sheetModel.clearCellCache();
        this.cellGridControl.onCellsChanged((HashSet) null);
        runOnUiIfActive(new RefreshRunnable(this));
    }
    /**
     * Full visibility checks both axes; focus true accepts any overlap, false needs full
     * containment.
     */
    public final boolean isActiveCellFullyVisible(boolean focus)
    {
        return isActiveCellVisible(focus, true);
    }
    public final void refreshCellGrid()
    {
        cellGridControl.updateVisibleCells();
    }
    public final void finishEditing()
    {
        this.cellGridControl.barControl.commitEdit();
        this.quicksheetActivity.closeEditingIfActive();
    }
    public final void stopScrolling()
    {
        cellGridControl.updateScrollBounds();
    }
    public final void notifyDataChanged()
    {
        if (listeners != null)
        {
            Iterator i = listeners.iterator();
            while (i.hasNext())
            {
                Object o = i.next();
            }
        }
    }
    public final void notifyRedraw()
    {
        if (listeners != null)
        {
            Iterator i = listeners.iterator();
            while (i.hasNext())
            {
                Object o = i.next();
            }
        }
    }
    public final void notifyStateChanged()
    {
        if (listeners != null)
        {
            Iterator i = listeners.iterator();
            while (i.hasNext())
            {
                Object o = i.next();
            }
        }
    }
    public final void notifySelectionChanged()
    {
        if (listeners != null)
        {
            Iterator i = listeners.iterator();
            while (i.hasNext())
            {
                Object o = i.next();
            }
        }
    }
    /**
     * Recomputes the grid's scroll range and, if the editor is shown, moves it to its cell without
     * widening; the editor stays visible.
     */
    public final void hideInlineEditorIfShown()
    {
        cellGridControl.relayoutScrollRange();
        if (inlineControl.editor.isShown())
        {
            positionInlineEditor(false);
        }
    }
    public final void refreshView()
    {
        if (sheetGridView != null)
        {
            runOnUiIfActive(new InvalidateRunnable(this));
        }
    }

    public final void requestSheetFocus()
    {
        if (sheetGridView != null)
        {
            sheetGridView.requestFocus();
        }
    }
    /**
     * Turns the horizontal and vertical scroll offsets into the first visible column and row, and
     * stores them in the model.
     */
    public final void saveScrollPosition()
    {
        int left = sheetModel.findColumnAtOffset(cellGridControl.getMinRow());
        int top = sheetModel.findRowAtOffset(cellGridControl.getMaxRow());
        sheetModel.setLeftColumn(left);
        sheetModel.setTopRow(top);
    }
    /**
     * Releases grid resources and renderer caches, hides the grid's cell editor, and refreshes
     * both handlers' handles, not only the active one, before repositioning the inline editor.
     */
    public final void refreshAll()
    {
        cellGridControl.releaseResources();
        sheetGridView.getCellRenderer().clearCaches();
        cellGridControl.hideCellEditor();
        defaultTouchHandler.getHandles().refresh();
        alternateTouchHandler.getHandles().refresh();
        hideInlineEditorIfShown();
    }
    public final void invalidateCells()
    {
        cellGridControl.clearCellCache();
    }
    /**
     * Runs only outside editing mode and for a selected row index above 2. It scrolls so the row
     * above the selection starts at the top: row 10 with getRowStart(9) 400 and scrollY 250 gives
     * scrollBy(0, 150). The editor is then re-fitted.
     */
    public final void scrollToPreviousCell()
    {
        if (!this.editingMode)
        {
            int selectedRow = sheetModel.getSelectionRow();
            if ((selectedRow - 2) > 0)
            {
                int rowPosition = cellGridControl.getRowStart(selectedRow - 1);
                int scrollY = activeTouchHandler.getScrollY();
                int delta = rowPosition - scrollY;
                cellGridControl.scrollBy(0, delta);
                positionInlineEditor(true);
            }
        }
    }
    /**
     * Outside editing mode and for a row index above 0, scrolls the selected row itself to the
     * top, then re-fits the editor.
     */
    public final void scrollToNextCell()
    {
        if (!this.editingMode)
        {
            int selectedRow = sheetModel.getSelectionRow();
            if (selectedRow > 0)
            {
                int rowPosition = cellGridControl.getRowStart(selectedRow);
                int scrollY = activeTouchHandler.getScrollY();
                int delta = rowPosition - scrollY;
                cellGridControl.scrollBy(0, delta);
                positionInlineEditor(true);
            }
        }
    }
    /**
     * Turning the mode on first detaches the default handles, undo manager, formula bar, inline
     * editor and toolbar from selection changes and locks the selection. It then activates the
     * alternate handler with activeHandler as its listener, clears and disables the editor, and
     * hides the toolbar. Turning it off reverses each step, unlocking before switching back.
     */
    public final void setEditingMode(boolean flag)
    {
        editingMode = flag;
        if (editingMode)
        {
            sheetModel.addSelectionListener(alternateTouchHandler);
            sheetModel.removeSelectionListener(defaultTouchHandler.getHandles());
            this.sheetModel.removeSelectionListener(SheetUndoManager.getInstance());
            sheetModel.removeSelectionListener(this.cellGridControl.barControl);
            sheetModel.removeSelectionListener(this.inlineControl);
            sheetModel.removeSelectionListener(this.toolbarController);
            sheetModel.lockSelection();
            alternateTouchHandler.listener = activeHandler;
            activeTouchHandler = alternateTouchHandler;
            activeTouchHandler.reselect();
            inlineControl.resetEditor();
            inlineControl.editor.setEnabled(false);
            toolbarController.hideToolbar(true);
        }
        else
        {
            sheetModel.removeSelectionListener(alternateTouchHandler);
            sheetModel.addSelectionListener(defaultTouchHandler.getHandles());
            sheetModel.addSelectionListener((SelectionChangeListener) SheetUndoManager.getInstance());
            sheetModel.addSelectionListener(this.cellGridControl.barControl);
            sheetModel.addSelectionListener(this.inlineControl);
            sheetModel.addSelectionListener(this.toolbarController);
            alternateTouchHandler.listener = null;
            sheetModel.unlockSelection();
            activeTouchHandler = defaultTouchHandler;
            activeTouchHandler.reselect();
            inlineControl.editor.setEnabled(true);
        }
    }
    /**
     * Clears the dropdown selection and redraws the sheet.
     */
    public final void resetDropdown()
    {
        dropdownHandler.selection = null;
        dropdownHandler.gridControl.redrawSheet();
    }
    public final WorksheetController getSheetModel()
    {
        return sheetModel;
    }
    public final QSCellGridControl getCellGridControl()
    {
        return cellGridControl;
    }
    public final QSInlineControl getInlineControl()
    {
        return inlineControl;
    }
    /**
     * Must run after the formula bar exists. One syncher listens to both the formula bar view and
     * the inline editor's text changes, linking the two texts.
     */
    public final void initInlineTextSyncher()
    {
        this.inlineTextSyncher = new QSInlineTextSyncher(this.cellGridControl.barControl, this.inlineControl);
        cellGridControl.barControl.getBarView().listeners.add(inlineTextSyncher);
        inlineControl.editor.addOnTextChangedListener(this.inlineTextSyncher);
    }
    /**
     * The cell is widened to its merged block: the top-left comes from the merged anchor row and
     * column, the bottom-right from the merged last row and column. True only when both corners
     * lie in sel.
     */
    public final boolean isCellInSelection(CellCoordinate cell, CellRange sel)
    {
        int row = cell.row;
        int col = cell.column;
        int minColumn = this.cellGridControl.mergedAnchorColumn(row, col);
        int minRow = this.cellGridControl.mergedAnchorRow(row, col);
        int height = this.cellGridControl.getMergedLastColumn(row, col);
        int width = this.cellGridControl.getMergedLastRow(row, col);
        CellCoordinate topLeft = new CellCoordinate(minRow, minColumn, sheetModel.getActiveSheetIndex());
        CellCoordinate bottomRight = new CellCoordinate(width, height, sheetModel.getActiveSheetIndex());
        return sel.includesCoordinate(topLeft) && sel.includesCoordinate(bottomRight);
    }
    @Override
    public final void onTextCommitted(CharSequence text)
    {
        refreshCellEditor(true, false);
        inlineControl.setEditorText(text);
    }
    @Override
    public final void onComposingText(CharSequence text)
    {
        refreshCellEditor(true, false);
        inlineControl.setEditorText(text);
    }
    @Override
    public final void onRelease()
    {
    }
    @Override
    public final void showCircleProgress()
    {
        cellGridControl.updateVisibleCells();
    }
    @Override
    public final void onSearchNotFound()
    {
        final Runnable command = new ShowMenuRunnable(this);
        runOnUi(command);
    }
    @Override
    public final void onReplaceNotFound()
    {
    }
    @Override
    public final void onPositionChanged(short position, short translate)
    {
        SheetCommand action = SheetActionFactory.getInstance().createSpanAction(position, translate);
        SheetUndoManager.getInstance().pushState(action);
        action.execute();
    }
    @Override
    public final void onValueChanged(IntBox one, IntBox two)
    {
        int maxRow;
        int maxCol;
        WorkbookModel workbook = this.sheetModel.getWorkbook();
        workbook.getSheetAt(workbook.getCurrentSheetIndex());
        maxRow = sheetModel.getRowCount() - 1;
        maxCol = sheetModel.getColumnCount() - 1;

        sheetModel.getSelection().enumerateCells(maxRow, maxCol);
        int horiz;
        int value = two.value;
        if (selectionListener != null)
        {
            if (value == 1)
            {
                horiz = 1;
            }
            else if (value == 2)
            {
                horiz = 1;
            }
            else if (value == 3)
            {
                horiz = 1;
            }
            else if (value == 4)
            {
                horiz = 2;
            }
            else if (value == 5)
            {
                horiz = 2;
            }
            else if (value == 6)
            {
                horiz = 2;
            }
            else if (value == 7)
            {
                horiz = 3;
            }
            else if (value == 8)
            {
                horiz = 3;
            }
            else if (value == 9)
            {
                horiz = 3;
            }
            else
            {
                horiz = 2;
            }
        }
        else
        {
            horiz = 2;
        }
        int vert;
        if (selectionListener != null)
        {
            if (value == 1)
            {
                vert = 0;
            }
            else if (value == 2)
            {
                vert = 1;
            }
            else if (value == 3)
            {
                vert = 2;
            }
            else if (value == 4)
            {
                vert = 0;
            }
            else if (value == 5)
            {
                vert = 1;
            }
            else if (value == 6)
            {
                vert = 2;
            }
            else if (value == 7)
            {
                vert = 0;
            }
            else if (value == 8)
            {
                vert = 1;
            }
            else if (value == 9)
            {
                vert = 2;
            }
            else
            {
                vert = 1;
            }
        }
        else
        {
            vert = 1;
        }
        this.onPositionChanged((short) horiz, (short) vert);
    }

    // The names the commands test a cell against a range by.
    public final boolean isInRange(CellCoordinate cell, CellRange range)
    {
        return isCellInSelection(cell, range);
    }

    public final boolean isInSelection(CellCoordinate cell, CellRange range)
    {
        return isCellInSelection(cell, range);
    }

    public final boolean isCovered(CellCoordinate cell, CellRange range)
    {
        return isCellInSelection(cell, range);
    }

    public final boolean isCellInRange(CellCoordinate cell, CellRange range)
    {
        return isCellInSelection(cell, range);
    }

    // The names the sheet tasks and the activity call the grid by.
    public final void redraw()
    {
        refreshView();
    }

    public final void repaint()
    {
        refreshView();
    }

    // The cell caches are dropped and the sheet is drawn anew (after a load or a recalculation).
    public final void show()
    {
        refresh();
    }

    public final void reset()
    {
        refreshAll();
    }

    // After a sheet change: the new sheet's row and column edges and caches are built anew, and
    // the model is ready again.
    public final void updateLayout()
    {
        clearSelection();
    }

    public final void updateScrollbars()
    {
        stopScrolling();
    }

    // False when the active cell is off screen; the caller then selects it again.
    public final boolean restoreSelection(boolean focus)
    {
        return isActiveCellFullyVisible(focus);
    }

    // A column width or row height changed: the row and column edges are taken anew, the scroll
    // range follows, and a scroll position past its new end is pulled back.
    public final void beginUpdate()
    {
        sheetModel.invalidateLayout();
    }

    public final void endUpdate()
    {
        sheetModel.computeLayoutOffsets();
    }

    public final void resetColumnOffset()
    {
        cellGridControl.updateScrollBounds();
        cellGridControl.scrollBy(0, 0);
    }

    public final void resetRowOffset()
    {
        cellGridControl.updateScrollBounds();
        cellGridControl.scrollBy(0, 0);
    }

    public final void refreshLayout()
    {
        stopScrolling();
    }

    public final void invalidateLayout()
    {
        refresh();
    }

    public final void invalidateAll()
    {
        refresh();
    }

    /**
     * Scrolls the grid to the model's selected row and column.
     */
    public final void scrollToSelection()
    {
        cellGridControl.scrollTo(sheetModel.getSelectionRow(), sheetModel.getSelectionCol());
    }

    public final void notifyChanged()
    {
        notifyDataChanged();
    }

    public final void refreshSelection()
    {
        notifySelectionChanged();
    }

    public final QSBarControl getFormulaBarController()
    {
        return cellGridControl.barControl;
    }

    /**
     * Null when no toolbox panel is set.
     */
    public final QOToolbox getToolbox()
    {
        return selectionListener != null ? selectionListener.getToolbox() : null;
    }
}
