/*
 * Draws one spreadsheet sheet (grid, cell-anchored pictures, shapes and charts, selection
 * overlays, then the row and column headers) and hands key, touch and soft-keyboard input to a
 * QSSheetGridControl. setGridControl and setZoomController must be called before the view is laid
 * out, drawn or asked for its zoom, because those paths dereference both without null checks.
 * onDraw shifts the canvas by the header width and height so cell content lands beside the
 * headers, undoes that shift, and then paints the headers and the corner where they meet. Paint
 * listeners are told when each drawing pass starts and when it ends. setFinalZoom raises
 * gridControl.zooming, and the next drawing pass clears it after resetting the cell grid cache
 * once.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.qo.android.base.ResourceHelper;

import java.util.LinkedList;
import java.util.List;

import unnamed.CellRectListener;
import unnamed.GridState;
import unnamed.CellGridHolder;
import unnamed.HeaderRenderer;
import unnamed.ComposingInputConnection;
import unnamed.ToolbarStateListener;
import unnamed.ZoomController;
import unnamed.CellSelectionState;
import unnamed.SelectedRangeRenderer;
import unnamed.ShapeDrawer;
import unnamed.PageSetup;
import unnamed.ShapeAnchor;
import unnamed.ChartFrame;
import unnamed.Chart;
import unnamed.DrawingShape;
import unnamed.PictureAnchor;
import unnamed.SoftKeyboardUtil;
import unnamed.FontNameListener;
import unnamed.ZoomModel;

public class QSSheetGridView extends QSScrollView implements CellRectListener {
    /**
     * Supplies the shared paint and grid control used for the dashed outline of a selected row or
     * column in onDraw.
     */
    private CellGridHolder gridLines;
    /**
     * Holds the caches for decoded picture bitmaps and chart pictures, keyed by the anchor
     * object's hashCode, along with the paint and shape drawer used in onDraw.
     */
    private GridState cellRenderer;
    /**
     * Created only by the first addPaintListener call and set back to null when the last listener
     * is removed, so null means there are no listeners.
     */
    private List paintListeners;
    private QSSheetGridControl gridControl;
    private ComposingInputConnection viewHelper;
    private ZoomController zoomController;
    /**
     * The colour resource id is looked up once, when the class loads, and init turns it into the
     * background colour.
     */
    private static final int SHEET_BACKGROUD_COLOR_ID = ResourceHelper.getColorId("QS_background");
    private boolean layoutPending = false;

    /**
     * Each constructor calls init after the superclass constructor, so the renderer state and
     * focus settings exist before a grid control is attached.
     */
    public QSSheetGridView(Context context) {
        super(context);
        init(context);
    }

    public QSSheetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QSSheetGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Ends the notification that onDraw starts with showCircleProgress by calling onRelease on
     * every registered listener.
     */
    private void endPaintListeners() {
        if (paintListeners != null) {
            for (ToolbarStateListener toolbarStateListener : (List<ToolbarStateListener>) paintListeners) {
                toolbarStateListener.onRelease();
            }
        }
    }

    @Override
    public final float getMinZoom() {
        // While input is blocked, zoom is held at 1: getMinZoom, getMaxZoom and getZoom all return
        // 1 instead of asking the controller.
        if (gridControl.isInputBlocked())
            return 1f;
        return zoomController.getMinZoom();
    }

    public final GridState getCellRenderer() {
        return cellRenderer;
    }

    public final CellGridHolder getGridLines() {
        return gridLines;
    }

    @Override
    public final void setCurrentZoom(float zoom) {
        // Applies the zoom immediately, without the control updates, editor hiding and cache reset
        // that setFinalZoom performs.
        zoomController.setZoom(zoom);
        zoomController.applyZoom();
    }

    public final void addPaintListener(ToolbarStateListener paintListener) {
        // A listener added twice is stored twice, so it is notified twice on each drawing pass.
        if (paintListeners == null) {
            paintListeners = new LinkedList();
        }
        paintListeners.add(paintListener);
    }

    public final void setZoomController(ZoomController controller) {
        this.zoomController = controller;
    }

    @Override
    public final void onCellRectChanged(Rect cellRect) {
        // cellRect is in grid coordinates, which exclude the headers, so it is shifted by the
        // header size before invalidating. With a header width of 40, a header height of 20 and a
        // rect of (100,50,180,70), the view invalidates (140,70,220,90).
        int xTranslation = gridControl.rowHeader.getHeaderWidth();
        int yTranslation = gridControl.columnHeader.getHeaderHeight();
        int left = cellRect.left;
        int top = cellRect.top;
        int right = cellRect.right;
        int bottom = cellRect.bottom;
        postInvalidate(left + xTranslation, top + yTranslation, right + xTranslation, bottom + yTranslation);
    }

    public final void setGridControl(QSSheetGridControl gridControl) {
        // The grid control becomes the key and touch listener, so input handling lives there
        // rather than in this view.
        this.gridControl = gridControl;
        setOnKeyListener(gridControl);
        setOnTouchListener(gridControl);
    }

    @Override
    public final float getMaxZoom() {
        if (gridControl.isInputBlocked())
            return 1f;
        return zoomController.getMaxZoom();
    }

    @Override
    public final void setFinalZoom(float zoom) {
        // The zoom is stored first, so the zoom buttons and applyZoom both read the new value. The
        // inline editor is hidden because its on-screen position no longer matches the zoomed
        // cell, and zooming asks the next onDraw to rebuild the grid cache.
        zoomController.setZoom(zoom);
        // The zoom buttons follow the new zoom, so a following step continues from it.
        gridControl.panZoomDetector.updateZoomControls(gridControl.panZoomDetector.zoomModel.getCurrentIndex());
        requestFocus();
        zoomController.applyZoom();
        gridControl.hideInlineEditorIfShown();
        invalidate();
        gridControl.zooming = true;
    }

    public final void removePaintListener(ToolbarStateListener paintListener) {
        // Expects a list to exist, meaning at least one listener was added earlier. Once the list
        // is empty it is set back to null, so the drawing loops skip it.
        paintListeners.remove(paintListener);
        if (paintListeners.size() == 0) paintListeners = null;
    }

    @Override
    public final float getZoom() {
        if (gridControl.isInputBlocked())
            return 1f;
        // Expects the controller to be a ZoomModel and returns its first value as the current
        // zoom.
        return ((ZoomModel) zoomController).values[0];
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // swallow a long press of the menu key
        boolean opening = (event.getKeyCode() == KeyEvent.KEYCODE_MENU) && ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0);
        // Returning true consumes the long menu press before the input method or the superclass
        // sees it.
        if (opening) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Inits all properties of View needed to use it for input
     */
    protected void init(Context context) {
        viewHelper = new ComposingInputConnection(this);
        setDrawingCacheEnabled(false);
        setBackgroundColor(getResources().getColor(SHEET_BACKGROUD_COLOR_ID));
        // Being focusable in touch mode lets a tap give this view focus, which the soft keyboard
        // needs before it asks for an input connection.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setLongClickable(true);
        setHapticFeedbackEnabled(false);
        gridLines = new CellGridHolder();
        cellRenderer = new GridState();
    }

    /**
     * Returns the {@link InputConnection} of the inline cell editor, with the extract UI disabled.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // The input method talks to the inline cell editor's connection, so typed text goes to the
        // editor rather than to this view. The extract flag keeps the input method from covering
        // the sheet with its own full-screen text field.
        return this.gridControl.getInlineControl().editor.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Any layout pass closes the inline editor unless input is blocked, because its position
        // may no longer match its cell.
        if (!gridControl.isInputBlocked()) {
            gridControl.hideInlineEditorIfShown();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // When the keyboard is showing and the active cell is not fully visible, the grid scrolls
        // back a cell.
        if (SoftKeyboardUtil.getInstance().isKeyboardActive(this) && gridControl.isActiveCellFullyVisible(false) == false) 
        {
            gridControl.scrollToPreviousCell();
        }

        // A selection as tall as the new view height, or taller, makes the grid scroll to the next
        // cell.
        if (gridControl.activeTouchHandler.getSelectionRect().height() >= h) 
        {
            gridControl.scrollToNextCell();
        }

        // The superclass is told about the new size only after these scroll adjustments.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvasg) {
        final int x;
        final int y;
        super.onDraw(canvasg);
        // While input is blocked, nothing is drawn beyond what the superclass draws.
        if (!gridControl.isInputBlocked()) {
            if (paintListeners != null) {
                for (ToolbarStateListener pl : (List<ToolbarStateListener>) paintListeners) {
                    pl.showCircleProgress();
                }
            }
            gridControl.saveScrollPosition();
             x = gridControl.rowHeader.getHeaderWidth();
             y = gridControl.columnHeader.getHeaderHeight();
            // From here on, grid coordinate (0,0) lands just inside the headers: with a 40 px row
            // header, cell x=0 is drawn at view x=40.
            canvasg.translate(x, y);

            boolean showGrid = true;
            // Gridlines are shown unless a loaded sheet turns them off; with no model or no sheet,
            // showGrid stays true.
            if (gridControl.getSheetModel() != null && gridControl.getSheetModel().getSheet() != null) {
                showGrid = gridControl.getSheetModel().getSheet().isGridlinesShown();
            }

            // Draw Selections
            gridControl.getCellGridControl().getGridEventHandler().drawGrid(canvasg, showGrid);

            // Cell rendering: images, shapes and charts anchored to cells
            GridState renderer = cellRenderer;
            // The scroll offsets are subtracted from every anchor position below, turning sheet
            // positions into positions in the visible area.
            int offsetX = renderer.gridControl.getScrollOffsetX();
            int offsetY = renderer.gridControl.getScrollOffsetY();

            // Offsets of DrawingML anchors are in EMU (12700 per point), others are fractions of the cell
            List images = renderer.gridControl.getPictures();
            if (images != null && images.size() != 0) {
                for (PageSetup image : (List<PageSetup>) images) {
                    int fromX = renderer.gridControl.getColumnStart(image.getFromColumn());
                    int fromWidth = renderer.gridControl.getColumnStart(image.getFromColumn() + 1) - fromX;
                    float scale = renderer.gridControl.getZoom() * 0.9F;
                    // For other anchors the offset is in thousandths of the cell size: a 250
                    // offset in an 80 px column gives 20 px. For a PictureAnchor, 127000 EMU
                    // becomes 10 whole points, and at zoom 1 (scale 0.9) that is 9 px. Points are
                    // truncated before scaling.
                    int dx1 = image instanceof PictureAnchor ? (int) ((int) (image.getFromColumnOffset() / 12700.0F) * scale)
                            : fromWidth * image.getFromColumnOffset() / 1000;
                    int fromY = renderer.gridControl.getRowStart(image.getFromRow());
                    int fromHeight = renderer.gridControl.getRowStart(image.getFromRow() + 1) - fromY;
                    int dy1 = image instanceof PictureAnchor ? (int) ((int) (image.getFromRowOffset() / 12700.0F) * scale)
                            : fromHeight * image.getFromRowOffset() / 1000;
                    int toX = renderer.gridControl.getColumnStart(image.getToColumn());
                    int toWidth = renderer.gridControl.getColumnStart(image.getToColumn() + 1) - toX;
                    int dx2 = image instanceof PictureAnchor ? (int) ((int) (image.getToColumnOffset() / 12700.0F) * scale)
                            : toWidth * image.getToColumnOffset() / 1000;
                    int toY = renderer.gridControl.getRowStart(image.getToRow());
                    int toHeight = renderer.gridControl.getRowStart(image.getToRow() + 1) - toY;
                    int dy2 = image instanceof PictureAnchor ? (int) (scale * (int) (image.getToRowOffset() / 12700.0F))
                            : image.getToRowOffset() * toHeight / 1000;
                    Rect rect = new Rect(fromX + dx1 - offsetX, fromY + dy1 - offsetY, toX + dx2 - offsetX, dy2 + toY - offsetY);
                    // Sorting keeps the rectangle valid even when the end anchor lies above or to
                    // the left of the start anchor.
                    rect.sort();
                    if (!renderer.isOutOfBounds(rect.left, rect.top, rect.right, rect.bottom)) {
                        int key = image.hashCode();
                        Bitmap bitmap;
                        // Each image is decoded once and then reused from cellCache. The decode
                        // result is stored even when it is null, and a null bitmap is never drawn.
                        if (renderer.cellCache.containsKey(key)) {
                            bitmap = (Bitmap) renderer.cellCache.get(key);
                        } else {
                            bitmap = FontNameListener.decodeBitmapWithRetry(image.getImageData(), null, 1, 1);
                            renderer.cellCache.put(key, bitmap);
                        }
                        if (bitmap != null) {
                            canvasg.drawBitmap(bitmap, null, rect, renderer.paint);
                        }
                    }
                }
            }

            List shapes = renderer.gridControl.getShapes();
            if (shapes != null) {
                for (ShapeAnchor shape : (List<ShapeAnchor>) shapes) {
                    int fromX = renderer.gridControl.getColumnStart(shape.getFromColumn());
                    int fromWidth = renderer.gridControl.getColumnStart(shape.getFromColumn() + 1) - fromX;
                    int fromColumnOffset = shape.getFromColumnOffset();
                    float scale = renderer.gridControl.getZoom() * 0.9F;
                    int dx1;
                    if (shape instanceof DrawingShape) {
                        dx1 = (int) ((int) (shape.getFromColumnOffset() / 12700.0F) * scale);
                    } else {
                        dx1 = fromWidth * fromColumnOffset / 1000;
                    }
                    int fromY = renderer.gridControl.getRowStart(shape.getFromRow());
                    int fromHeight = renderer.gridControl.getRowStart(shape.getFromRow() + 1) - fromY;
                    int dy1;
                    if (shape instanceof DrawingShape) {
                        dy1 = (int) ((int) (shape.getFromRowOffset() / 12700.0F) * scale);
                    } else {
                        // Row offsets of non-DrawingShape anchors are in 256ths of the row height,
                        // while column offsets are in thousandths: a 128 offset in a 20 px row
                        // gives 10 px.
                        dy1 = fromHeight * shape.getFromRowOffset() / 256;
                    }
                    int toX = renderer.gridControl.getColumnStart(shape.getToColumn());
                    int toWidth = renderer.gridControl.getColumnStart(shape.getToColumn() + 1) - toX;
                    int dx2 = shape instanceof DrawingShape ? (int) ((int) (shape.getToColumnOffset() / 12700.0F) * scale)
                            : toWidth * shape.getToColumnOffset() / 1000;
                    int toY = renderer.gridControl.getRowStart(shape.getToRow());
                    int toHeight = renderer.gridControl.getRowStart(shape.getToRow() + 1) - toY;
                    int dy2 = shape instanceof DrawingShape ? (int) (scale * (int) (shape.getToRowOffset() / 12700.0F))
                            : shape.getToRowOffset() * toHeight / 256;
                    // When both anchors share the same column and offset, the end x is copied from
                    // the start, so a vertical line has identical x coordinates. The same holds
                    // for y just below.
                    if (shape.getFromColumn() == shape.getToColumn() && shape.getFromColumnOffset() == shape.getToColumnOffset()) {
                        dx2 = dx1;
                    }
                    if (shape.getFromRow() == shape.getToRow() && shape.getFromRowOffset() == shape.getToRowOffset()) {
                        dy2 = dy1;
                    }
                    Rect rect = new Rect(fromX + dx1 - offsetX, fromY + dy1 - offsetY, toX + dx2 - offsetX, dy2 + toY - offsetY);
                    rect.sort();
                    // The shape drawer is created on first use and reused for every later shape
                    // and drawing pass.
                    if (renderer.selectionModel == null) {
                        renderer.selectionModel = new ShapeDrawer(renderer.gridControl);
                    }
                    renderer.selectionModel.draw(shape, rect, canvasg);
                }
            }

            List charts = renderer.gridControl.getCharts();
            if (charts != null && charts.size() != 0) {
                for (ChartFrame chart : (List<ChartFrame>) charts) {
                    if (chart != null) {
                        int fromX = renderer.gridControl.getColumnStart(chart.getFromColumn());
                        int fromWidth = renderer.gridControl.getColumnStart(chart.getFromColumn() + 1) - fromX;
                        float scale = renderer.gridControl.getZoom() * 0.9F;
                        int dx1 = chart instanceof Chart ? (int) ((int) (chart.getFromColumnOffset() / 12700.0F) * scale)
                                : fromWidth * chart.getFromColumnOffset() / 1000;
                        int fromY = renderer.gridControl.getRowStart(chart.getFromRow());
                        int fromHeight = renderer.gridControl.getRowStart(chart.getFromRow() + 1) - fromY;
                        int dy1 = chart instanceof Chart ? (int) ((int) (chart.getFromRowOffset() / 12700.0F) * scale)
                                : fromHeight * chart.getFromRowOffset() / 1000;
                        int toX = renderer.gridControl.getColumnStart(chart.getToColumn());
                        int toWidth = renderer.gridControl.getColumnStart(chart.getToColumn() + 1) - toX;
                        int dx2 = chart instanceof Chart ? (int) ((int) (chart.getToColumnOffset() / 12700.0F) * scale)
                                : toWidth * chart.getToColumnOffset() / 1000;
                        int toY = renderer.gridControl.getRowStart(chart.getToRow());
                        int toHeight = renderer.gridControl.getRowStart(chart.getToRow() + 1) - toY;
                        int dy2 = chart instanceof Chart ? (int) ((int) (chart.getToRowOffset() / 12700.0F) * scale)
                                : toHeight * chart.getToRowOffset() / 1000;
                        int left = fromX + dx1 - offsetX;
                        int top = fromY + dy1 - offsetY;
                        int right = toX + dx2 - offsetX;
                        int bottom = toY + dy2 - offsetY;
                        // chart size without zoom
                        chart.setWidth((int) ((right - left) / (scale / 0.9F)));
                        chart.setHeight((int) ((bottom - top) / (scale / 0.9F)));
                        // Unlike pictures and shapes, chart rectangles are not sorted. An empty or
                        // inverted rectangle is skipped, as is one outside the visible bounds.
                        if (left < right && top < bottom && !renderer.isOutOfBounds(left, top, right, bottom)) {
                            int key = chart.hashCode();
                            Picture picture;
                            // Only successfully created pictures are cached, so a chart whose
                            // picture fails is tried again on each pass.
                            if (renderer.spanCache.containsKey(key)) {
                                picture = (Picture) renderer.spanCache.get(key);
                            } else {
                                picture = renderer.sheetView.createPicture(chart);
                                if (picture != null) {
                                    renderer.spanCache.put(key, picture);
                                }
                            }
                            if (picture != null) {
                                canvasg.drawPicture(picture, new Rect(left, top, right, bottom));
                            }
                        }
                    }
                }
            }

            /* draw active touch handler */
            gridControl.activeTouchHandler.getDragRenderer().draw(canvasg);

            /* dropdown handling */
            CellSelectionState dropdownHandler = gridControl.dropdownHandler;
            if (dropdownHandler != null) {
                SelectedRangeRenderer highlighter = dropdownHandler.highlighter;

                // The dropdown highlight is drawn only while its sheet is the active sheet, so a
                // range chosen on another sheet does not show here.
                if (highlighter != null && gridControl != null && gridControl.getSheetModel() != null
                        && dropdownHandler.sheetIndex == gridControl.getSheetModel().getActiveSheetIndex()) {
                    highlighter.drawSelection(canvasg);
                }
            }

            // dashed outline of the selected column and row
            if (gridControl.rowHeader.isSelecting() || gridControl.columnHeader.isSelecting()) {
                CellGridHolder lines = gridLines;
                int scrollX = lines.gridControl.getScrollOffsetX();
                int scrollY = lines.gridControl.getScrollOffsetY();
                int viewWidth = lines.gridControl.getViewWidth();
                int viewHeight = lines.gridControl.getViewHeight();
                Paint paint = lines.paint;
                int row = lines.gridControl.getSelectedRow();
                int column = lines.gridControl.getSelectedColumn();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                paint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F}, 0.0F));
                if (column != -1) {
                    int left = lines.gridControl.getColumnStart(column) - scrollX;
                    QSCellGridControl grid = lines.gridControl;
                    int right = grid.getColumnStart(column + 1) - scrollX;
                    int columnLineOffset = lines.gridControl.getRowHeaderWidth();
                    // Both dashed lines span the full view height. The right edge is offset by the
                    // row header width, and the left edge is drawn as is.
                    canvasg.drawLine(right - 1 + columnLineOffset, 0.0F, right - 1 + columnLineOffset, viewHeight, paint);
                    canvasg.drawLine(left - 1, 0.0F, left - 1, viewHeight, paint);
                }
                if (row != -1) {
                    int top = lines.gridControl.getRowStart(row) - scrollY;
                    int bottom = lines.gridControl.getRowStart(row + 1) - scrollY;
                    int rowLineOffset = lines.gridControl.getHeaderHeight();
                    canvasg.drawLine(0.0F, bottom - 1 + rowLineOffset, viewWidth, bottom - 1 + rowLineOffset, paint);
                    canvasg.drawLine(0.0F, top - 1, viewWidth, top - 1, paint);
                }
                // The path effect is cleared because the paint is shared with other grid drawing.
                paint.setPathEffect(null);
            }

            // The column header is shifted only sideways, so it stays pinned to the top. The row
            // header is shifted only downward, so it stays pinned to the left.
            canvasg.translate(-x, -y);

            canvasg.translate(x, 0);
            gridControl.columnHeader.getRenderer().draw(canvasg);
            canvasg.translate(-x, 0);

            canvasg.translate(0, y);
            gridControl.rowHeader.getRenderer().draw(canvasg);
            canvasg.translate(0, -y);

            HeaderRenderer headerRenderer = gridControl.rowHeader.getRenderer();
            // Fills the top-left corner where the two headers meet, using the row header's fill
            // paint, and then draws its top and bottom borders with the stroke paint.
            final int right = x - 1;
            final int bottom = y - 1;
            canvasg.drawRect(0, 0, right, bottom, headerRenderer.fillPaint);

            // top and bottom line of the row header
            canvasg.drawLine(0, 0, right, 0, headerRenderer.strokePaint);
            canvasg.drawLine(0, bottom, right, bottom, headerRenderer.strokePaint);

            // The flag set by setFinalZoom is consumed here, so the grid cache is reset on exactly
            // one drawing pass after a zoom.
            if (gridControl.zooming) {
                // rebuild the rendition once after a zoom change
                gridControl.getCellGridControl().resetCache();
                gridControl.zooming = false;
            }

            // Listener release is inside the unblocked branch, so it pairs only with passes that
            // called showCircleProgress.
            endPaintListeners();
        }

    }

}
