/*
 * Floating toolbar that inflates its own controls layout, then places its inner layout next to an
 * anchor rectangle. The position is computed by contextRectHelper from a Rect passed to setRect
 * or, on every draw, from the rectangle the toolbar provider reports. The inner layout is then
 * laid out directly at that position. Views looked up in onFinishInflate are null until it runs,
 * so addCustomView, the arrow methods and positioning all need inflation to have finished.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;

import unnamed.NightModeHelper;
import unnamed.ToolbarProviderInterface;

public class FloatingToolbar extends AnimatedToolbar {
	public LinearLayout floatingLayout;
	public ImageView arrowView;
	public Drawable arrowUpDrawable, arrowDownDrawable, spareDrawable;

	private ToolbarProviderInterface toolbarProvider = null;
	public boolean arrowEnabled = true;

	private NightModeHelper contextRectHelper = new NightModeHelper(this);
	public int topPadding = 0;
	public int bottomPadding = 0;
	public boolean smartArrow = false;

	public FloatingToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view puts the controls under the toolbar, so onFinishInflate can find
		// the inner layout and arrow by id.
		LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId("floating_toolbar_controls"), this, true);
	}

	/**
	 * adds custom view to existing floating toolbar
	 * 
	 * @see #removeCustomView(View)
	 */
	public void addCustomView(View v) {
		floatingLayout.addView(v);
	}

	/**
	 * disables showing of arrows
	 */
	public void disableArrow() {
		arrowEnabled = false;
		arrowView.setVisibility(View.INVISIBLE);
	}

	/**
	 * enables showing of arrows
	 */
	public void enableArrow() {
		arrowEnabled = true;
		arrowView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (toolbarProvider != null) {
			// Repositioning before super.onDraw follows an anchor that moves between frames.
			// Without a provider, the last position from setRect stays.
			updateContextRect(toolbarProvider.getAnchorRect());
		}
		super.onDraw(canvas);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		floatingLayout = (LinearLayout) findViewById(ResourceHelper.getViewId("floating_toolbar_layout"));
		floatingLayout.setBackgroundResource(ResourceHelper.getDrawableId("floating_toolbar_bg"));
		arrowView = (ImageView) findViewById(ResourceHelper.getViewId("floating_toolbar_arrow"));
		arrowUpDrawable = getContext().getResources().getDrawable(
				ResourceHelper.getDrawableId("floating_toolbar_arrow_up"));
		arrowDownDrawable = getContext().getResources().getDrawable(
				ResourceHelper.getDrawableId("floating_toolbar_arrow_down"));
	}

	public void removeCustomView(View v) {
		floatingLayout.removeView(v);
	}

	public void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public void setFloatingBackground(int resourceId) {
		floatingLayout.setBackgroundResource(resourceId);
	}

	public void setRect(Rect rect) {
		updateContextRect(rect);
		// Requests a redraw so the new position shows. postInvalidate may also be called off the
		// UI thread.
		postInvalidate();
	}

	public void setToolbarProvider(ToolbarProviderInterface toolbarProvider) {
		this.toolbarProvider = toolbarProvider;
	}

	public void setTopPadding(int topPadding) {
		this.topPadding = topPadding;
	}

	protected void updateContextRect(Rect rect) {
		Rect position = contextRectHelper.computePopupPosition(rect);
		floatingLayout.layout(position.left, position.top, position.right, position.bottom);
	}

	/**
	 * enables use of smart arrow
	 */
	public void useSmartArrow(boolean smart) {
		smartArrow = smart;
	}

}
