package com.qo.android.quickpoint;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import unnamed.MoveListener;
import unnamed.RectReceiver;
import unnamed.IndexSelectionListener;
import unnamed.SlideEventListener;

/**
 * Calculates range of slides which should have active rendering.
 */
public class SlideVisibilityManager implements RectReceiver, SlideEventListener
{
    // Range of visible slides
    private int firstVisible = 0;

    /**
     * Starts empty: first 0, last -1.
     */
    private int lastVisible = -1;

    // Currently visible page, depending on vertical orientation
    private int lastPage = -1;

    // Container holding the slide views
    private ViewGroup container;

    MoveListener rangeListener;

    IndexSelectionListener pageListener;

    /** Create manager for slide container */
    public SlideVisibilityManager(ViewGroup container)
    {
        this.container = container;
    }

    /**
     * Update the visible range and report the changed parts to the listener
     */
    private void updateRange(int newFirst, int newLast)
    {
        // For example, an old range of 2..5 and a new range of 4..7 reports moved 2..3 and swapped
        // 6..7. Disjoint ranges such as 0..1 and 5..6 report moved 0..1 and swapped 5..6. The
        // range is stored even without a listener.
        if (rangeListener != null)
        {
            // Slides that left the range at the start
            if (firstVisible < newFirst)
            {
                rangeListener.onItemMoved(firstVisible, Math.min(lastVisible, newFirst - 1));
            }

            // Slides that left the range at the end
            if (lastVisible > newLast)
            {
                rangeListener.onItemMoved(Math.max(newLast + 1, firstVisible), lastVisible);
            }

            // Slides that entered the range at the start
            if (firstVisible > newFirst)
            {
                rangeListener.onItemSwapped(newFirst, Math.min(firstVisible - 1, newLast));
            }

            // Slides that entered the range at the end
            if (lastVisible < newLast)
            {
                rangeListener.onItemSwapped(Math.max(lastVisible + 1, newFirst), newLast);
            }
        }
        firstVisible = newFirst;
        lastVisible = newLast;
    }

    /** Check if slides are currently stacked vertically */
    private boolean isStacked()
    {
        // With fewer than two children, the layout is treated as horizontal.
        return container.getChildCount() > 1 && container.getChildAt(0).getTop() != container.getChildAt(1).getTop();
    }

    /** Notify about slide which takes most of the screen */
    private void notifyPageChanged(int index)
    {
        // The listener fires only when the page changes, but lastPage is always updated.
        if (lastPage != index && pageListener != null)
        {
            pageListener.onIndexSelected(index);
        }

        lastPage = index;
    }

    public final void reset()
    {
        // This should un-allocate every page
        updateRange(0, -1);
        // The empty range reports every visible slide as moved, and -1 marks no page.
        notifyPageChanged(-1);
    }

    /** Make the specified slide the only visible one */
    public final void setPage(int i)
    {
        updateRange(i, i);
        notifyPageChanged(i);
    }

    /** Shift the start of the rect when it spans more slides than it can hold */
    @Override
    public final void setRect(Rect r)
    {
        boolean isStacked = isStacked();
        int containerStart = isStacked ? r.top : r.left;
        int containerEnd = isStacked ? r.bottom : r.right;

        // If nothing intersects, from stays above to. The loop breaks early, which assumes
        // children are ordered along the axis.
        int from = container.getChildCount();
        int to = -1;

        // Find the slides intersecting the rect
        for (int i = 0; i < container.getChildCount(); i++)
        {
            View child = container.getChildAt(i);
            int childStart = isStacked ? child.getTop() : child.getLeft();
            int childEnd = isStacked ? child.getBottom() : child.getRight();

            // Check if slide intersects with container
            if (childEnd <= containerStart)
            {
                continue;
            }
            // Stop searching once out of bounds
            else if (childStart >= containerEnd)
            {
                break;
            }

            from = Math.min(from, i);
            to = Math.max(to, i);
        }

        if (container.getChildCount() == 0)
        {
            return;
        }

        // Number of slides the rect can hold
        int minPages =
                (int)Math.ceil((isStacked ? r.height() : r.width())
                    / (float)(isStacked ? container.getChildAt(0).getHeight() : container.getChildAt(0).getWidth()));
        if (minPages < to + 1 - from)
        {
            View next = container.getChildAt(from + 1);
            View prev = container.getChildAt(to - 1);
            int nextStart = isStacked ? next.getTop() : next.getLeft();
            int prevEnd = isStacked ? prev.getBottom() : prev.getRight();

            // Use the smaller of the two shifts
            int shift = nextStart - containerStart;
            // For example, with containerStart 100 and the next child at 300 the forward shift is
            // 200. With containerEnd 900 and the previous child ending at 850 the end gap is 50,
            // so the shift becomes -50.
            shift = (shift < containerEnd - prevEnd) ? shift : -(containerEnd - prevEnd);

            if (isStacked)
            {
                r.top += shift;
            }
            else
            {
                r.left += shift;
            }
        }
    }

    /** Calculate visible slides which should be allocated */
    @Override
    public final void setRectAnimated(Rect visible, boolean modified)
    {
        boolean isStacked = isStacked();
        int containerStart = isStacked ? visible.top : visible.left;
        int containerEnd = isStacked ? visible.bottom : visible.right;
        int containerCenter = (containerStart + containerEnd) / 2;

        int from = container.getChildCount();
        int to = -1;
        int page = lastPage;

        // Find the slides intersecting the rect and the one at its center
        for (int i = 0; i < container.getChildCount(); i++)
        {
            View child = container.getChildAt(i);
            int childStart = isStacked ? child.getTop() + child.getPaddingTop() : child.getLeft() + child.getPaddingLeft();
            // childCenter holds the end edge plus end padding and is only used for the
            // intersection test.
            int childCenter = isStacked ? child.getBottom() + child.getPaddingBottom() : child.getRight() + child.getPaddingRight();

            if (childStart < containerCenter)
            {
                // page ends up as the last child starting before the center of the rect.
                page = i;
            }

            // Check if slide intersects with container
            if (childCenter <= containerStart)
            {
                continue;
            }
            // Stop searching once out of bounds
            else if (childStart >= containerEnd)
            {
                break;
            }

            from = Math.min(from, i);
            to = Math.max(to, i);
        }

        if (container.getChildCount() > 0)
        {
            int parentStart = isStacked ? container.getTop() : container.getLeft();
            int parentEnd = isStacked ? container.getBottom() : container.getRight();

            // Near the end, select the last slide
            if (parentEnd - containerEnd < 20)
            {
                page = container.getChildCount() - 1;
            }

            // Near the start, select the first slide
            if (containerStart - parentStart < 20)
            {
                page = 0;
            }
        }

        // Only update range when requested
        if (modified)
        {
            updateRange(from, to);
        }
        notifyPageChanged(page);
    }

    @Override
    public final void onBeforeRemove(int position)
    {
        // Shifts the range so its indexes still match the children after removal. For example,
        // with 3..6, removing 1 gives 2..5 and removing 4 gives 3..5.
        if (position < firstVisible)
        {
            --firstVisible;
        }
        if (position <= lastVisible)
        {
            --lastVisible;
        }
    }

    @Override
    public final void onAfterRemove(int position)
    {
    }

    @Override
    public final void onBeforeMove(int from, int to)
    {
    }

    @Override
    public final void onAfterMove(int from, int to)
    {
    }
}
