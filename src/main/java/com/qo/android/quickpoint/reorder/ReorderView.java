/*
 * Drives a drag with touch events. DOWN picks the dragged item and resets the scroll offset, MOVE
 * updates the drop target and posts one auto-scroll task when the touch is near an edge, and UP
 * moves the item in itemViews and in the layout before posting a ReorderSwapTask. itemViews must
 * keep the same order as the child views, because positions are found through it and both are
 * moved together.
 */
package com.qo.android.quickpoint.reorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.ReorderAutoScrollTask;
import unnamed.ReorderSwapTask;
import unnamed.SlideCollection;

/**
 * The slide sorter: one item view per visible slide, top to bottom. An item is dragged to its new
 * place; near the top or bottom edge the list scrolls along.
 */
public class ReorderView extends LinearLayout
{
    /** Scrolling while dragging near an edge, in pixels per step. */
    private static final int SCROLL_STEP = 10;

    /**
     * Told when slides were moved.
     */
    public interface OnSlidesMovedListener
    {
        void onSlidesMoved();
    }

    public SlideCollection document;
    public final Context context;
    /**
     * Parallel to the child views. positionAt reads the bottoms from here, and a drop moves the
     * item in both.
     */
    public final ArrayList itemViews = new ArrayList();
    public int selectedPosition;
    /**
     * -1 means no drag is under way.
     */
    public int draggedPosition = -1;
    public int dropPosition = -1;
    /** How far the list scrolled since the drag began. */
    public int scrollOffset;
    /**
     * Set when an auto-scroll task is posted, and cleared when the touch leaves the edge bands or
     * ends, so a second task is not posted while the flag is set.
     */
    public boolean autoScrolling;
    public OnSlidesMovedListener listener;
    private float touchY;

    public ReorderView(Context context)
    {
        this(context, null);
    }

    public ReorderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Returns the first item whose bottom lies below y. With bottoms 100, 200 and 300, y=150 gives
     * 1 and y=350 gives the last index, 2. An empty list gives -1.
     */
    private int positionAt(float y)
    {
        int count = this.itemViews.size();
        for (int i = 0; i < count; i++)
        {
            if (y < ((View) this.itemViews.get(i)).getBottom())
                return i;
        }
        return count - 1;
    }

    /**
     * Finds the place the dragged item would be dropped at, for the touch and the scrolled
     * distance.
     */
    public final void updateDragPosition()
    {
        // Adding scrollOffset turns the stored touch into a position in the list's content.
        this.dropPosition = positionAt(this.touchY + this.scrollOffset);
        for (int i = 0; i < this.itemViews.size(); i++)
            ((View) this.itemViews.get(i)).setSelected(i == this.dropPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.touchY = event.getY();
                // Each drag starts with no scrolled distance.
                this.scrollOffset = 0;
                this.draggedPosition = positionAt(this.touchY);
                updateDragPosition();
                return true;
            case MotionEvent.ACTION_MOVE:
            {
                // scrollOffset is taken off here because updateDragPosition adds it back.
                this.touchY = event.getY() - this.scrollOffset;
                updateDragPosition();
                View parent = (View) getParent();
                // The touch is measured against the parent's visible area by removing the parent's
                // scroll.
                float visibleY = event.getY() - (parent != null ? parent.getScrollY() : 0);
                int height = parent != null ? parent.getHeight() : getHeight();
                // The edge bands are an eighth of the height. With height 800 the band is 100, so
                // visibleY 50 gives -10, 760 gives +10 and 400 gives 0.
                int step = visibleY < height / 8 ? -SCROLL_STEP : visibleY > height - height / 8 ? SCROLL_STEP : 0;
                if (step != 0 && !this.autoScrolling)
                {
                    this.autoScrolling = true;
                    post(new ReorderAutoScrollTask(this, step));
                }
                else if (step == 0)
                {
                    this.autoScrolling = false;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                this.autoScrolling = false;
                updateDragPosition();
                // Nothing moves when the drop lands on the dragged item or either position is -1.
                if (this.draggedPosition >= 0 && this.dropPosition >= 0 && this.dropPosition != this.draggedPosition)
                {
                    // Remove first, then insert. Dragging 0 to 2 in A, B, C gives B, C, A.
                    Object item = this.itemViews.remove(this.draggedPosition);
                    this.itemViews.add(this.dropPosition, item);
                    // The child view is moved the same way, so the layout keeps matching
                    // itemViews.
                    removeView((View) item);
                    addView((View) item, this.dropPosition);
                    post(new ReorderSwapTask(this));
                }
                // Even a drag that moved nothing leaves the drop position selected.
                this.selectedPosition = this.dropPosition;
                this.draggedPosition = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                this.autoScrolling = false;
                // A cancelled drag ends without moving anything or changing the selection.
                this.draggedPosition = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
