/*
 * Paints a cell selection and its drag handles onto a canvas for an attached
 * CellSelectionController. The constructor builds the border and fill paints and loads the handle
 * image. attach then stores the controller and sizes all four of its handles to that image, so
 * attach must run before draw. On every call, draw reads the controller's selection, rectangle,
 * scroll and handles. It shifts the rectangle by the scroll, fills it for multi-cell ranges,
 * outlines it, and draws the handle image at the handle bounds picked by the grid model's
 * selection mode.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.QSCellGridControl;

public class DragPointRenderer
{

    /**
     * Paints the outline of the selection.
     */
    protected Paint              borderPaint;

    /**
     * Paints the associated selection.
     */
    protected Paint              fillPaint;

    /**
     * Image visually displayed for handle.
     */
	protected Bitmap handleBitmap;

	/**
	 * Read by draw to get the model's selection mode; nothing in this class assigns it, so it must
	 * be set before draw reaches the handle step.
	 */
	public QSCellGridControl gridControl;

    /**
	 * Controller whose selection is painted.
     */
	protected CellSelectionController controller;


    public DragPointRenderer(Context context)
    {
        initBorderPaint();
        initFillPaint();
        loadHandleBitmap(context);

    }


    /**
     * Moves the rectangle's left and top edges out by 2 pixels in place, so the caller's Rect is
     * changed, then strokes it with the given paint.
     */
    protected static void drawOutline(Canvas canvas, Rect region, Paint paint)
    {
        region.left-=2;
        region.top-=2;
        canvas.drawRect(region, paint);
    }


    /**
     * Opaque 3 pixel stroke in the same blue as the fill, which differs only in alpha.
     */
    protected void initBorderPaint()
    {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(0xFF84A9FF);

    }


    protected void loadHandleBitmap(Context context)
    {

        Resources res = context.getResources();

        int id = ResourceHelper.getDrawableId("drag_point_small");
        Drawable drawable = res.getDrawable(id);

        // Only a BitmapDrawable yields a bitmap; any other drawable leaves handleBitmap null, and
        // then draw skips the handles and attach leaves the handle sizes as they were.
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable realDrawable = (BitmapDrawable) drawable;
            handleBitmap = realDrawable.getBitmap();

        }

    }


    /**
     * Draws outline of selection, associated with selectionController, which is attached. Translates absolute coordinates in each cell
     * of selection range to gridView coordinate system.
     */
    public void draw(Canvas canvas)
    {
    	// A null selection means nothing at all is drawn.
    	CellRange selection = this.controller.getSelection();
		if (selection != null) {
			int modCellX = this.controller.getScrollX();
			int modCellY = this.controller.getScrollY();

			Rect selectionRect = this.controller.getSelectionRect();
			// Converts grid coordinates to view coordinates in place on the Rect the controller
			// returned: a left edge of 500 with scrollX 200 is drawn at 300.
			selectionRect.offset(-modCellX, -modCellY);

			// cell filling
			if (!selection.isSingleCell()) {
				// Single cells are only outlined, never filled.
				canvas.drawRect(selectionRect, this.fillPaint);
			}

			// selection outlines
			drawOutline(canvas, selectionRect, borderPaint);

			// draw handlers for drag and drop
			if (this.controller.isInlineViewHidden() && this.handleBitmap != null) {
				modCellX = this.controller.getScrollX();
				modCellY = this.controller.getScrollY();

				// Mode 4 draws only the left and right handles, shifted by horizontal scroll
				// alone; mode 3 draws only top and bottom, shifted by vertical scroll alone; any
				// other mode draws all four, shifted on both axes.
				if (this.gridControl.getModel().getSelectionMode() == 4) {
					Rect rect = this.controller.getHandles().leftHandle.getBounds();
					canvas.drawBitmap(this.handleBitmap, rect.left - modCellX, rect.top, null);
					rect = this.controller.getHandles().rightHandle.getBounds();
					canvas.drawBitmap(this.handleBitmap, rect.left - modCellX, rect.top, null);
				} else if (this.gridControl.getModel().getSelectionMode() == 3) {
					Rect rect = this.controller.getHandles().topHandle.getBounds();
					canvas.drawBitmap(this.handleBitmap, rect.left, rect.top - modCellY, null);
					rect = this.controller.getHandles().bottomHandle.getBounds();
					canvas.drawBitmap(this.handleBitmap, rect.left, rect.top - modCellY, null);
				} else {
					Rect rect = this.controller.getHandles().leftHandle.getBounds();
					canvas.drawBitmap(this.handleBitmap, rect.left - modCellX, rect.top
						- modCellY, null);
					rect = this.controller.getHandles().rightHandle.getBounds();
					canvas.drawBitmap(this.handleBitmap, rect.left - modCellX, rect.top
						- modCellY, null);
					rect = this.controller.getHandles().topHandle.getBounds();
					canvas.drawBitmap(this.handleBitmap, rect.left - modCellX, rect.top
						- modCellY, null);
					rect = this.controller.getHandles().bottomHandle.getBounds();
					canvas.drawBitmap(this.handleBitmap, rect.left - modCellX, rect.top
						- modCellY, null);
				}
			}
		}
    }


    /**
     * Must run before draw, which dereferences the controller. With a handle image, each handle's
     * width and height are set to the image size so handle bounds match what draw paints; without
     * one, the handles keep their sizes.
     */
    public final void attach(CellSelectionController selectionController)
    {
        this.controller = selectionController;

        if (handleBitmap != null)
        {
            DragHandleController handlerController = selectionController.getHandles();
            int width = handleBitmap.getWidth();
            int height = handleBitmap.getHeight();
            handlerController.leftHandle.width               = width;
            handlerController.rightHandle.width              = width;
            handlerController.topHandle.width              	 = width;
            handlerController.bottomHandle.width             = width;

            handlerController.leftHandle.height               = height;
            handlerController.rightHandle.height              = height;
            handlerController.topHandle.height              	= height;
            handlerController.bottomHandle.height             = height;
        }
    }


    protected void initFillPaint()
    {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        // Same RGB as the border with alpha 0x40, about 25 percent opacity, so cells under a
        // multi-cell selection stay visible.
        fillPaint.setColor(0x4084A9FF);
    }
}
