/*
 * A FrameLayout that holds at most one child, taken after inflation as a ScalableEditText. It
 * fills whatever sizes the parent's measure specs carry, whatever their mode, measures no children
 * and has an empty onLayout, so it positions nothing. setZoom records only the current zoom
 * factor; the minimum and the precision flag are ignored.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ZoomChangeListener;

public class EditTextLayout extends FrameLayout implements ZoomChangeListener
{
    private ScalableEditText editText;
    private final int location[] = new int[2];
    private final Rect tempRect = new Rect();
    /**
     * Starts at 1 and is replaced by each setZoom call.
     */
    private float scale = 1;

    public EditTextLayout(Context context)
    {
        super(context);
        setWillNotDraw(false);
    }

    public EditTextLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public final void setZoom(float min, float current, boolean usePrecise)
    {
        scale = current;
    }

    @Override
    public void addView(View child)
    {
        // All four addView overloads refuse a second child with IllegalStateException.
        if ( getChildCount() > 0 )
        {
            throw new IllegalStateException( "EditTextLayout can host only one direct child" );
        }
        else
        {
            super.addView( child );
        }
    }

    @Override
    public void addView(View child, int index)
    {
        if ( getChildCount() > 0 )
        {
            throw new IllegalStateException( "EditTextLayout can host only one direct child" );
        }
        else
        {
            super.addView( child, index );
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params)
    {
        if ( getChildCount() > 0 )
        {
            throw new IllegalStateException( "EditTextLayout can host only one direct child" );
        }
        else
        {
            super.addView( child, index, params );
        }
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params)
    {
        if ( getChildCount() > 0 )
        {
            throw new IllegalStateException( "EditTextLayout can host only one direct child" );
        }
        else
        {
            super.addView( child, params );
        }
    }

    @Override
    protected void onFinishInflate()
    {
        // Throws ClassCastException if the first child is not a ScalableEditText, and stores null
        // when there is no child.
        editText = (ScalableEditText) getChildAt( 0 );
    }

    /**
     * Intentionally empty: children are not positioned by this layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the spec sizes are used and the modes are ignored, so an UNSPECIFIED spec yields
        // whatever size it carries.
        int width = MeasureSpec.getSize( widthMeasureSpec );
        int height = MeasureSpec.getSize( heightMeasureSpec );

        setMeasuredDimension( width, height );
    }
}
