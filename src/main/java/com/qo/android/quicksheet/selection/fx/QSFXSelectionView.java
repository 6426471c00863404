/*
 * Draws a formula selection on top of the base drag-handle rendering. The base draw runs first.
 * Then, if the controller holds a last selection, that cell range is turned into a rectangle,
 * shifted by the scroll and outlined. The paint hooks give a 3-pixel blue stroke and a translucent
 * fill of the same blue.
 */
package com.qo.android.quicksheet.selection.fx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qo.android.base.ResourceHelper;

import unnamed.CellRange;
import unnamed.DragPointRenderer;
import unnamed.FxSelectionController;

public class QSFXSelectionView extends DragPointRenderer {
	public QSFXSelectionView(Context context) {
		super(context);
	}

	@Override
	protected final void initBorderPaint() {
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3);
		borderPaint.setColor(0xff84a9ff);
	}

	/** Uses a smaller drag handle */
	@Override
	protected final void loadHandleBitmap(Context context) {
		Drawable dr = context.getResources().getDrawable(
				ResourceHelper.getDrawableId("drag_formula_point_small"));
		if (dr instanceof BitmapDrawable) {
			handleBitmap = ((BitmapDrawable) dr).getBitmap();
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);

		// The cast requires the base class's controller to be an FxSelectionController; any other
		// controller throws ClassCastException here.
		CellRange range = ((FxSelectionController) controller).lastSelection;
		if (range != null) {
			int scrollX = controller.getScrollX();
			int scrollY = controller.getScrollY();
			Rect bounds = controller.rangeToRect(range);
			// rangeToRect gives sheet coordinates, and subtracting the scroll moves them into view
			// coordinates; for example, a range at x=500 with scrollX 200 is outlined at x=300.
			bounds.offset(-scrollX, -scrollY);
			drawOutline(canvas, bounds, borderPaint);
		}
	}

	@Override
	protected final void initFillPaint() {
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0x4084a9ff);
	}
}
