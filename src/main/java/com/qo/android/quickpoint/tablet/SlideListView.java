package com.qo.android.quickpoint.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qo.android.quickpoint.BiScrollView;
import com.qo.android.quickpoint.Quickpoint;

import unnamed.IndexSelectionListener;
import unnamed.SizeProvider;
import unnamed.SlideCollection;

/**
 * The list of slides beside the slide of the wide layout. The selected slide is shown large.
 */
public class SlideListView extends LinearLayout
{
    public Quickpoint quickpoint;
    public BiScrollView scrollView;
    public IndexSelectionListener selectionListener;
    public SlideCollection document;
    public SizeProvider pageMetrics;
    public int selectedIndex;
    /** The item of a slide being inserted or removed, until the change is done. */
    public View pendingSlide;

    public SlideListView(Context context)
    {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Marks the slide as selected and tells the listener.
     */
    public final void select(int index)
    {
        setSelectedSlide(index);
        if (this.selectionListener != null)
            this.selectionListener.onIndexSelected(index);
    }

    /**
     * Marks the slide as selected.
     */
    public final void setSelectedSlide(int index)
    {
        this.selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(i == index);
    }

    /**
     * Scrolls the list so the slide's item is shown.
     */
    public final void scrollToSlide(int index)
    {
        View item = getChildAt(index);
        if (this.scrollView != null && item != null)
            this.scrollView.smoothScrollToShow(item);
    }

    /**
     * Ends a selection made while the list was changed.
     */
    public final void finishSelection()
    {
        select(Math.max(0, Math.min(this.selectedIndex, getChildCount() - 1)));
    }

    /**
     * Keeps the selection in step when the list is scrolled by dragging.
     */
    public final void onParentScrolled()
    {
        invalidate();
    }
}
