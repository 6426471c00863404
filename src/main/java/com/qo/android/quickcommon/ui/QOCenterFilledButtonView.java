/*
 * Button that paints a rounded rectangle of fillColor over its content area, the region inside the
 * compound paddings.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

public class QOCenterFilledButtonView extends Button {
	private Paint				fillPaint	= new Paint();
	/**
	 * Read on each draw. The default 0 is fully transparent, so nothing shows until it is set.
	 */
	public int					fillColor;

	public QOCenterFilledButtonView(Context context) {
		super(context);
	}

	public QOCenterFilledButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QOCenterFilledButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fill is drawn after super, so it lies over the text and icons. A 100x40 button with
		// padding 10 on each side gets a fill from 10,10 to 90,30.
		super.onDraw(canvas);

		int left = getCompoundPaddingLeft();
		int top = getCompoundPaddingTop();
		int right = getWidth() - getCompoundPaddingRight();
		int bottom = getHeight() - getCompoundPaddingBottom();

		RectF r = new RectF(left, top, right, bottom);

		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Style.FILL);
		canvas.drawRoundRect(r, 5, 5, fillPaint);

	}
}
