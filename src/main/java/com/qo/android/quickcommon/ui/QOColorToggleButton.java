/*
 * Toggle button drawn as a blue rounded fill, with a red outline when checked. Checking one
 * instance by toggle unchecks every other live instance.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class QOColorToggleButton extends ToggleButton {
	private Paint				fillPaint	= new Paint();
	private int					fillColor	= Color.BLUE;
	/**
	 * Every constructed instance joins this one static group, which holds its members weakly, so
	 * exclusivity spans all live instances in the process.
	 */
	private static Set			btGroup		= Collections.newSetFromMap(new WeakHashMap());

	public QOColorToggleButton(Context context) {
		super(context);
		btGroup.add(this);
	}

	public QOColorToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		btGroup.add(this);
	}

	public QOColorToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		btGroup.add(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Both branches paint the same fill over the whole view after super, covering its text.
		// The checked state only adds the 4-pixel red stroke on top.
		if (isChecked()) {
			int width = getWidth();
			int height = getHeight();

			RectF r = new RectF(0, 0, width, height);

			fillPaint.setColor(fillColor);
			fillPaint.setStyle(Style.FILL);
			canvas.drawRoundRect(r, 5, 5, fillPaint);

			fillPaint.setColor(Color.RED);
			fillPaint.setStyle(Style.STROKE);
			fillPaint.setStrokeWidth(4);
			canvas.drawRoundRect(r, 5, 5, fillPaint);

		} else {
			int width = getWidth();
			int height = getHeight();

			RectF r = new RectF(0, 0, width, height);
			fillPaint.setColor(fillColor);
			fillPaint.setStyle(Style.FILL);
			canvas.drawRoundRect(r, 5, 5, fillPaint);

		}

	}

	@Override
	public void toggle() {
		super.toggle();
		// Exclusivity runs only when toggle leaves this button checked. setChecked on the others
		// does not call toggle, so there is no recursion, and a direct setChecked(true) unchecks
		// no other button.
		if (isChecked()) {
			Iterator it = btGroup.iterator();
			while (it.hasNext()) {
				QOColorToggleButton button = (QOColorToggleButton) it.next();
				if (button != this) {
					button.setChecked(false);
				}
			}
		}
	}

}
