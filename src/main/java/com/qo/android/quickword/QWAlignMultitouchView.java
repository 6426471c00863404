/*
 * An alignment view that shares its touch stream with a two-finger gesture detector and splits the
 * view into left and right zones: touches left of centre map to 11, all others to 12. A drag
 * starts only when the touch falls in the half that matches the current align mode. onDraw paints
 * either the dragged layout at its drag position or the static hint for align 5, 10, 11 or 12. A
 * gesture in progress cancels any drag.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.ColorPainter;
import unnamed.ScrollGestureDetector;
import unnamed.TwoFingerGestureDetector;
import unnamed.ZoomGestureListener;

/**
 * QWAlignMultitouchView: alignment view that also listens for multitouch
 * gestures; dragging is restricted to the left and right halves.
 * 
 */
public class QWAlignMultitouchView extends QWAlignView {

	/**
	 * Static, so all instances share it and each inflation replaces it; onTouchEvent needs
	 * onFinishInflate to have run first.
	 */
	public static TwoFingerGestureDetector gestureDetector;

	public QWAlignMultitouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Align 10 is drawn by onDraw as the bottom hint centred in the view, and 5 as the centre-top
	 * hint.
	 */
	public static void useSecondaryAlignMode(QWAlignMultitouchView view) {
		view.align = 10;
	}

	public static void useCenterAlignMode(QWAlignMultitouchView view) {
		view.align = 5;
	}

	@Override
	protected final int alignZoneAt(float x, float y) {
		// restrict dragging to horizontal region
		return x < viewWidth / 2 ? 11 : 12;
	}

	@Override
	protected final void beginDrag(float x, float y) {
		// Other align values leave dragging unchanged, but dragX and dragY below are still
		// recomputed.
		switch (align) {
		case 11: // drag the left hint
			if (x < viewWidth / 2) {
				dragging = true;
				dragLayout = leftHint;
				touchOffsetX = x;
				// The offset keeps the hint fixed under the finger; for example, touching the left
				// hint at x=40 gives offset 40 and dragX 0, which is the hint's resting left edge.
				touchOffsetY = y - viewHeight / 2 + dragLayout.getHeight()
						/ 2;
			}
			break;
		case 12: // drag the right hint
			if (x > viewWidth / 2) {
				dragging = true;
				dragLayout = rightHint;
				// The right hint rests at viewWidth minus its width; for example, a view 400 wide,
				// a hint 150 wide and a touch at 300 give offset 50 and dragX 250.
				touchOffsetX = x
						- (viewWidth - dragLayout.getWidth());
				touchOffsetY = y - viewHeight / 2 + dragLayout.getHeight()
						/ 2;
			}
			break;
		}

		dragX = (int) (x - touchOffsetX);
		dragY = (int) (y - touchOffsetY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();

		// Hints are created on the first draw, after the view size above has been read.
		if (leftHint == null) {
			createHints();
		}

		ColorPainter painter = ColorPainter.DEFAULT_PAINTER;

		if (dragging) // draw the item being dragged
		{
			// Each translate is undone right after drawing so that later drawing starts from the
			// original canvas origin.
			canvas.translate(dragX, dragY);
			dragLayout.draw(canvas, painter);
			canvas.translate(-dragX, -dragY);
		} else // not dragging - draw the normal static hints
		{
			switch (align) {
			case 5:
				canvas.translate(viewWidth / 2 - rightHint.getWidth() / 2,
						viewHeight / 2 - leftHint.getHeight() / 2);
				centerTopHint.draw(canvas, painter);
				canvas.translate(-(viewWidth / 2 - rightHint.getWidth() / 2),
						-(viewHeight / 2 - leftHint.getHeight() / 2));
				break;

			case 10:
				canvas.translate(viewWidth / 2 - bottomHint.getWidth() / 2,
						viewHeight / 2 - bottomHint.getHeight() / 2);
				bottomHint.draw(canvas, painter);
				canvas.translate(-(viewWidth / 2 - bottomHint.getWidth() / 2),
						-(viewHeight / 2 - bottomHint.getHeight() / 2));
				break;
			case 11:
				canvas.translate(0, viewHeight / 2 - leftHint.getHeight() / 2);
				leftHint.draw(canvas, painter);
				canvas.translate(0, -(viewHeight / 2 - leftHint.getHeight() / 2));
				break;

			case 12:
				canvas.translate(viewWidth - rightHint.getWidth(), viewHeight
						/ 2 - leftHint.getHeight() / 2);
				rightHint.draw(canvas, painter);
				canvas.translate(-(viewWidth - rightHint.getWidth()), -(viewHeight
						/ 2 - leftHint.getHeight() / 2));
				break;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gestureDetector = new ScrollGestureDetector(Quickword.getInstance(),
				new ZoomGestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event goes to the detector first, so it sees whole gestures even while a drag is
		// running.
		gestureDetector.onTouchEvent(event);
		boolean acceptedTouch;
		if (gestureDetector.inProgress) {
			// cancel existing touch session
			dragging = false;
			// While a gesture is in progress the event is consumed and the base drag handling
			// never sees it.
			acceptedTouch = true;
		} else {
			acceptedTouch = super.onTouchEvent(event);
		}
		return acceptedTouch;
	}
}
