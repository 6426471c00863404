/*
 * A toolbar that serves as a drop target for drags from an adapter view. onStartDrag records the
 * adapter item at the dragged position. onDragging selects whichever left or right toolbar item's
 * custom view lies under the screen point. onFinishDrop passes the recorded item and the id of the
 * item under the drop point to the actions listener, then deselects every item and clears the
 * recorded item. onStartDrag returns false, so starting a drag is left to other listeners.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxItem;
import com.lormelio.mx.common.ActionsListener;
import com.lormelio.mx.common.DnDListViewListener;
import com.lormelio.mx.common.DragExecutor;

import java.util.ArrayList;

public class DnDStaticActionBar extends QOStaticActionBar implements
		DnDListViewListener {
	/**
	 * Receives performAction on a drop; while null, drops still end and return true but nothing is
	 * performed.
	 */
	private ActionsListener actionsListener;
	/**
	 * Item taken from the adapter in onStartDrag and cleared at the end of every onFinishDrop.
	 */
	private Object dragItem;

	public DnDStaticActionBar(Context context) {
		this(context, null);
	}

	public DnDStaticActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionsListener getActionsListener() {
		return actionsListener;
	}

	@Override
	public boolean onDragging(AdapterView parent, int position,
			int currentPositionX, int currentPositionY) {
		boolean contains = false;
		for (QOToolboxItem action : (ArrayList<QOToolboxItem>) mLeftItemsList) {
			View itemParent = action.getCustomView();
			if (itemParent == null) {
				continue;
			}
			// Global visible rects are in screen coordinates, so they compare directly with the
			// raw touch coordinates the grid passes in.
			Rect visibleRect = new Rect();
			itemParent.getGlobalVisibleRect(visibleRect);
			// Every item's selection is rewritten, so an item the point has left is deselected.
			// The method returns true if any item contains the point.
			itemParent.setSelected(visibleRect.contains(currentPositionX,
					currentPositionY));
			contains |= visibleRect.contains(currentPositionX,
					currentPositionY);
		}

		for (QOToolboxItem action : (ArrayList<QOToolboxItem>) mRightItemsList) {
			View itemParent = action.getCustomView();
			if (itemParent == null) {
				continue;
			}
			Rect visibleRect = new Rect();
			itemParent.getGlobalVisibleRect(visibleRect);
			itemParent.setSelected(visibleRect.contains(currentPositionX,
					currentPositionY));
			contains |= visibleRect.contains(currentPositionX,
					currentPositionY);
		}

		return contains;
	}

	@Override
	public boolean onFinishDrop(AdapterView parent, int position,
			int positionX, int positionY) {
		boolean handled = false;

		for (QOToolboxItem action : (ArrayList<QOToolboxItem>) mLeftItemsList) {
			View itemParent = action.getCustomView();
			if (itemParent == null) {
				continue;
			}
			Rect visibleRect = new Rect();
			itemParent.getGlobalVisibleRect(visibleRect);

			// Only the first item containing the point triggers the action, with left items
			// checked before right ones; all items are deselected either way.
			if (!handled && visibleRect.contains(positionX, positionY)) {
				if (actionsListener != null) {
					actionsListener.performAction(action.getId(), dragItem);
				}
				handled = true;
			}
			itemParent.setSelected(false);
		}

		for (QOToolboxItem action : (ArrayList<QOToolboxItem>) mRightItemsList) {
			View itemParent = action.getCustomView();
			if (itemParent == null) {
				continue;
			}
			Rect visibleRect = new Rect();
			itemParent.getGlobalVisibleRect(visibleRect);

			if (!handled && visibleRect.contains(positionX, positionY)) {
				if (actionsListener != null) {
					actionsListener.performAction(action.getId(), dragItem);
				}
				handled = true;
			}
			itemParent.setSelected(false);
		}

		// Cleared so that a later drop without a new onStartDrag cannot act on a stale item.
		dragItem = null;

		return handled;
	}

	@Override
	public void onPauseDragging() {
		// Do nothing.
	}

	@Override
	public boolean onStartDrag(AdapterView parent, int position,
			DragExecutor dragExecutor) {
		dragItem = parent.getItemAtPosition(position);
		// Returning false leaves acceptance of the drag to other listeners.
		return false;
	}

	public void setActionsListener(ActionsListener actionsListener) {
		this.actionsListener = actionsListener;
	}

}
