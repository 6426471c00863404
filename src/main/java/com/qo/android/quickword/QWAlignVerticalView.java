package com.qo.android.quickword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.qo.android.base.ResourceHelper;

import unnamed.ColorPainter;
import unnamed.TextLayout;

/**
 * QWAlignVerticalView: alignment view with four hint positions stacked
 * vertically, each drawn with a grey ghost at its place.
 * 
 */
public class QWAlignVerticalView extends QWAlignView {

	/**
	 * Light-grey copies of the four hints, drawn at every position except the current alignment.
	 */
	private TextLayout topGhostItem;
	private TextLayout rightGhostItem;
	private TextLayout centerGhostItem;
	private TextLayout bottomGhostItem;

	public QWAlignVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Four horizontal bands of a quarter height each. With height 400: y<100 gives 11, <200 gives
	 * 5, <300 gives 12, otherwise 10.
	 */
	@Override
	protected final int alignZoneAt(float x, float y) {
		int hintNo = 0;

		// pick the zone by vertical position
		if (y < viewHeight / 4) // top
		{
			hintNo = 11;
		} else if (y < viewHeight / 2) // centre top
		{
			hintNo = 5;
		} else if (y < viewHeight * 3 / 4) {
			// centre bottom
			hintNo = 12;
		} else // bottom
		{
			hintNo = 10;
		}
		return hintNo;
	}

	@Override
	protected final void createHints() {
		String label = getResources().getString(
				ResourceHelper.getStringId("tbl_qw_toolbox_drag_text_to_align"));
		// Hint text wraps at half the view width, so onDraw must have set viewWidth first.
		int textWidth = viewWidth / 2;
		int rightFrameIconId;
		int leftFrameIconId;
		int centerTopFrameIconId;
		int bottomFrameIconId;

		leftFrameIconId = 0;
		rightFrameIconId = 1;
		centerTopFrameIconId = 2;
		bottomFrameIconId = 3;
		leftHint = createHintLayout(leftFrameIconId, label, textWidth,
				0xff000000);
		rightHint = createHintLayout(rightFrameIconId, label, textWidth,
				0xff000000);
		centerTopHint = createHintLayout(centerTopFrameIconId, label, textWidth,
				0xff000000);
		bottomHint = createHintLayout(bottomFrameIconId, label, textWidth,
				0xff000000);
		// Each ghost reuses the icon of the hint it stands for, drawn light grey instead of black.
		topGhostItem = createHintLayout(leftFrameIconId,
				label, textWidth, Color.LTGRAY);
		rightGhostItem = createHintLayout(rightFrameIconId,
				label, textWidth, Color.LTGRAY);
		centerGhostItem = createHintLayout(centerTopFrameIconId,
				label, textWidth, Color.LTGRAY);
		bottomGhostItem = createHintLayout(bottomFrameIconId,
				label, textWidth, Color.LTGRAY);
	}

	@Override
	protected final void beginDrag(float x, float y) {
		switch (align) {
		case 5:
			// horizontally any position, but vertically only in this zone
			if (y < viewHeight / 2 && y > viewHeight / 4) {
				dragging = true;
				dragLayout = centerTopHint;
				// The offset makes dragX start at the centred position viewWidth/2 - width/2.
				touchOffsetX = x - viewWidth / 2 + dragLayout.getWidth() / 2;
				// Hints rest centred at 1/8, 3/8, 5/8 and 7/8 of the height, e.g. height 800 and
				// hint height 40 give dragY 300-20=280.
				touchOffsetY = y - (viewHeight * 3 / 8 - centerTopHint.getHeight() / 2);
			}
			break;
		case 10:
			// horizontally any position, but vertically only in this zone
			if (y > viewHeight * 3 / 4) {
				dragging = true;
				dragLayout = bottomHint;
				touchOffsetX = x - viewWidth / 2 + dragLayout.getWidth() / 2;
				touchOffsetY = y - (viewHeight * 7 / 8 - bottomHint.getHeight() / 2);
			}
			break;
		case 11:
			// horizontally any position, but vertically only in this zone
			if (y < viewHeight / 4) {
				dragging = true;
				dragLayout = leftHint;
				touchOffsetX = x;
				touchOffsetY = y - (viewHeight / 8 - leftHint.getHeight() / 2);
			}
			break;
		case 12:
			// horizontally any position, but vertically only in this zone
			if (y < viewHeight * 3 / 4 && y > viewHeight / 2) {
				dragging = true;
				dragLayout = rightHint;
				// Keeps the hint right-aligned: dragX starts at viewWidth - width.
				touchOffsetX = x - viewWidth + dragLayout.getWidth();
				touchOffsetY = y - (viewHeight * 5 / 8 - rightHint.getHeight() / 2);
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

		// Hints are built lazily on the first draw, once the size is known.
		if (leftHint == null) {
			createHints();
		}
		ColorPainter painter = ColorPainter.DEFAULT_PAINTER;

		// draw top ghost item first 
		canvas.translate(0, viewHeight / 8 - topGhostItem.getHeight() / 2);
		// The ghost at the current alignment is skipped because the real hint sits there; while
		// dragging, that spot stays empty.
		if (align != 11) {// if the selected align doesn't coincide draw in this
			// place
			topGhostItem.draw(canvas, painter);
		}
		canvas.translate(0, -(viewHeight / 8 - topGhostItem.getHeight() / 2));

		// draw right ghost item
		canvas
				.translate(viewWidth - rightGhostItem.getWidth(), viewHeight
						* 5 / 8 - rightGhostItem.getHeight() / 2);
		if (align != 12) {// if the selected align doesn't coincide draw in this
			// place
			rightGhostItem.draw(canvas, painter);
		}
		canvas.translate(-(viewWidth - rightGhostItem.getWidth()), -(viewHeight
				* 5 / 8 - rightGhostItem.getHeight() / 2));

		// draw the centre ghost item
		canvas.translate(viewWidth / 2 - centerGhostItem.getWidth() / 2,
				viewHeight * 3 / 8 - centerGhostItem.getHeight() / 2);
		if (align != 5) {// if the selected align doesn't coincide draw in this
			// place
			centerGhostItem.draw(canvas, painter);
		}
		canvas.translate(-(viewWidth / 2 - centerGhostItem.getWidth() / 2),
				-(viewHeight * 3 / 8 - centerGhostItem.getHeight() / 2));

		// draw the  bottom ghost item
		canvas.translate(viewWidth / 2 - bottomGhostItem.getWidth() / 2,
				viewHeight * 7 / 8 - bottomGhostItem.getHeight() / 2);
		if (align != 10) {// if the selected align doesn't coincide draw in this
			// place
			bottomGhostItem.draw(canvas, painter);
		}
		canvas.translate(-(viewWidth / 2 - bottomGhostItem.getWidth() / 2),
				-(viewHeight * 7 / 8 - bottomGhostItem.getHeight() / 2));
		// The dragged hint is drawn last so it appears above every ghost.
		if (dragging) // draw the item being dragged
		{
			canvas.translate(dragX, dragY);
			dragLayout.draw(canvas, painter);
			canvas.translate(-dragX, -dragY);
		} else // not dragging - draw the normal static hints
		{
			switch (align) {
			case 5:
				canvas.translate(viewWidth / 2 - centerTopHint.getWidth() / 2,
						viewHeight * 3 / 8 - centerTopHint.getHeight() / 2);
				centerTopHint.draw(canvas, painter);
				canvas.translate(-(viewWidth / 2 - centerTopHint.getWidth() / 2),
						-(viewHeight * 3 / 8 - centerTopHint.getHeight() / 2));
				break;
			case 10:

				canvas.translate(viewWidth / 2 - bottomHint.getWidth() / 2,
						viewHeight * 7 / 8 - bottomHint.getHeight() / 2);
				bottomHint.draw(canvas, painter);
				canvas.translate(-(viewWidth / 2 - bottomHint.getWidth() / 2),
						-(viewHeight * 7 / 8 - bottomHint.getHeight() / 2));
				break;

			case 11:
				canvas.translate(0, viewHeight / 8 - leftHint.getHeight() / 2);
				leftHint.draw(canvas, painter);
				canvas.translate(0, -(viewHeight / 8 - leftHint.getHeight() / 2));
				break;

			case 12:
				canvas.translate(viewWidth - rightHint.getWidth(), viewHeight
						* 5 / 8 - rightHint.getHeight() / 2);
				rightHint.draw(canvas, painter);
				canvas.translate(-(viewWidth - rightHint.getWidth()), -(viewHeight
						* 5 / 8 - rightHint.getHeight() / 2));
				break;
			}
		}
	}
}
