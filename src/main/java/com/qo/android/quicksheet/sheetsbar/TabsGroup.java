/*
 * A horizontal tab container that restyles its children to show one selected tab. selectTab gives
 * the selected child checked drawable states, white text and no bottom padding. Other sheet tabs
 * get cleared states, a grey-green text color and a 7-pixel bottom margin and padding, and the
 * tabs next to the selected one overlap it slightly. Every child invalidation reapplies the stored
 * selection, and the first one also scrolls the parent HorizontalScrollView to that tab.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.EditingMode;

public class TabsGroup extends LinearLayout {

	private int selectedIndex;
	private long lastTouchTime = -1;
	private boolean needsInitialScroll = true;
	private static final int SELECTED_TEXT_COLOR = Color
			.rgb(0xff, 0xff, 0xff);
	private static final int UNSELECTED_TEXT_COLOR = Color
			.rgb(0xb5, 0xcd, 0xa9);

	public TabsGroup(Context context) {
		super(context);
	}

	public TabsGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void selectTab(int index) {
		this.selectedIndex = index;
		// in edit mode the last child is the add-sheet view
		int shift = EditingMode.isEditingEnabled() ? 1 : 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			// Each child must be a LinearLayout read by position: 0 an image, 1 the label, 2 the
			// close button and 3 another image.
			LinearLayout item = (LinearLayout) this.getChildAt(i);
			if (i == index) {
				TextView label = (TextView) item.getChildAt(1);
				label.setGravity(Gravity.CENTER);
				// state_checked switches state-list drawables to their selected look; the empty
				// arrays below clear it again.
				int[] states = { android.R.attr.state_checked };
				((ImageView) item.getChildAt(0)).getDrawable().setState(states);
				label.getBackground().setState(states);
				label.setPadding(label.getPaddingLeft(), 0, label
						.getPaddingRight(), 0);
				label.setTextColor(SELECTED_TEXT_COLOR);
				ImageButton removeButton = (ImageButton) item.getChildAt(2);
				removeButton.getBackground().setState(states);
				removeButton.setPadding(0, 0, label.getPaddingRight(), 0);
				((ImageView) item.getChildAt(3)).getDrawable().setState(states);
			} else if (i < getChildCount() - shift) {
				((ImageView) item.getChildAt(0)).getDrawable().setState(
						new int[0]);
				TextView label = (TextView) item.getChildAt(1);
				label.setGravity(Gravity.CENTER);
				((ImageView) item.getChildAt(0)).getDrawable()
						.setState(new int[0]);
				((LayoutParams) item.getLayoutParams())
						.setMargins(0, 0, 0, 7);
				label.getBackground().setState(new int[0]);
				label.setPadding(label.getPaddingLeft(), 0, label
						.getPaddingRight(), 7);
				label.setTextColor(UNSELECTED_TEXT_COLOR);
				if (EditingMode.isEditingEnabled()
						&& i == getChildCount() - 1) {
					ImageView removeButton = (ImageView) ((FrameLayout) item
							.getChildAt(1)).getChildAt(0);
					removeButton.setPadding(removeButton.getPaddingLeft(), 0,
							removeButton.getPaddingRight(), 7);
				} else if (i == index + 1) {
					// overlap the selected tab on the left
					((LayoutParams) item.getLayoutParams()).setMargins(
							-2, 0, 0, 0);
				} else if (i == index - 1) {
					// overlap the selected tab on the right
					((LayoutParams) item.getLayoutParams()).setMargins(0,
							0, -2, 0);
				}
			}
		}
	}

	@Override
	public ViewParent invalidateChildInParent(final int[] location,
			final Rect dirty) {
		ViewParent result = super.invalidateChildInParent(location, dirty);
		// Runs on every child invalidation, so the stored selection is restyled each time a child
		// redraws.
		selectTab(selectedIndex);
		if (needsInitialScroll) {
			// The offset assumes equal tab widths; for example, a first tab 120 wide with
			// selectedIndex 3 scrolls to x=360. At least one child and a HorizontalScrollView
			// parent are required.
			int tabWidth = getChildAt(0).getWidth();
			((HorizontalScrollView) getParent()).scrollTo(tabWidth
					* selectedIndex, 0);
			// Clearing the flag means only the first invalidation scrolls, so later redraws do not
			// override the user's scrolling.
			needsInitialScroll = false;
		}
		return result;
	}
}
