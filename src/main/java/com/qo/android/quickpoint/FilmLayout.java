/*
 * Stacks its children top to bottom, each centred horizontally and scaled by childScale. Only each
 * child's content area is scaled; its padding keeps its size. setZoom stores the scale and
 * requests layout, so onMeasure and onLayout recompute the stack with the same formula. The zoom
 * getters and setters delegate to zoomController, which must be set before they are called.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.FloatSettings;
import unnamed.ZoomChangeListener;
import unnamed.SlideZoomController;

public class FilmLayout extends ViewGroup implements FloatSettings, ZoomChangeListener
{
    /**
     * Multiplies only each child's measured size minus its padding; starts at 1.
     */
    private float childScale = 1.0F;
    SlideZoomController zoomController;

    public FilmLayout(Context context)
    {
        super(context);
        setChildrenDrawnWithCacheEnabled(true);
    }

    public FilmLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setChildrenDrawnWithCacheEnabled(true);
    }

    public FilmLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setChildrenDrawnWithCacheEnabled(true);
    }

    @Override
    public final float getMinZoom()
    {
        // Reads the controller's currentZoomScale field as the minimum zoom.
        return zoomController.currentZoomScale;
    }

    /**
     * The zoom is stored in zoomController. The second argument, forceFixedZoom, is false here
     * while zooming and true in setFinalZoom.
     */
    @Override
    public final void setCurrentZoom(float zoom)
    {
        zoomController.setZoomScale(zoom, false);
    }

    @Override
    public final void setZoom(float min, float current, boolean usePrecise)
    {
        childScale = current;
        requestLayout();
    }

    @Override
    public final float getMaxZoom()
    {
        return zoomController.getMaxZoomScale();
    }

    @Override
    public final void setFinalZoom(float zoom)
    {
        zoomController.setZoomScale(zoom, true);
    }

    @Override
    public final float getZoom()
    {
        // The current zoom is the first element of the controller's zoomScales.
        return zoomController.zoomScales[0];
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int nextTop = getPaddingTop();
        int width = r - l;

        for ( int i = 0, count = getChildCount(); i < count; i++ )
        {
            final View child = getChildAt( i );

            final int horizontalLayoutSpace = child.getPaddingLeft() + child.getPaddingRight();
            final int verticalLayoutSpace = child.getPaddingTop() + child.getPaddingBottom();

            // E.g. a child measured 200 wide with 10 + 10 padding at scale 0.5 gives (180 · 0.5) =
            // 90, plus 20, so 110. This must match onMeasure so the laid-out stack fills the
            // measured height.
            final int horizontalScalableSpace = (int) ( ( child.getMeasuredWidth() - horizontalLayoutSpace ) * childScale );
            final int verticalScalableSpace = (int) ( ( child.getMeasuredHeight() - verticalLayoutSpace ) * childScale );

            final int childWidth = horizontalScalableSpace + horizontalLayoutSpace;
            final int childHeight = verticalScalableSpace + verticalLayoutSpace;

            // Centred in the full width; Math.max keeps children wider than the view at the left
            // padding instead of a negative offset.
            int centerOffset = Math.max( 0, ( width - childWidth ) / 2 );
            child.layout( getPaddingLeft() + centerOffset, nextTop, getPaddingLeft() + centerOffset + childWidth, nextTop + childHeight );
            // After layout, getHeight equals childHeight, so each child starts where the previous
            // one ends.
            nextTop += child.getHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize( widthMeasureSpec ), height = MeasureSpec.getSize( heightMeasureSpec );
        // Each child is offered the full spec sizes as EXACTLY, and ViewGroup.measureChild
        // combines them with this view's padding and the child's layout params.
        int maxWidth = 0, height2 = 0, childWidthMeasureSpec = MeasureSpec.makeMeasureSpec( width, MeasureSpec.EXACTLY ), childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
            height, MeasureSpec.EXACTLY );
        int childWidth = 0, childHeight = 0, count = getChildCount();

        for ( int i = 0; i < count; i++ )
        {
            final View child = getChildAt( i );
            measureChild( child, childWidthMeasureSpec, childHeightMeasureSpec );

            final int horizontalLayoutSpace = child.getPaddingLeft() + child.getPaddingRight();
            final int verticalLayoutSpace = child.getPaddingTop() + child.getPaddingBottom();

            final int horizontalScalableSpace = (int) ( ( child.getMeasuredWidth() - horizontalLayoutSpace ) * childScale );
            final int verticalScalableSpace = (int) ( ( child.getMeasuredHeight() - verticalLayoutSpace ) * childScale );

            childWidth = horizontalScalableSpace + horizontalLayoutSpace;
            childHeight = verticalScalableSpace + verticalLayoutSpace;

            maxWidth = Math.max( maxWidth, childWidth );
            height2 += childHeight;
        }

        // Reports the widest scaled child and the sum of scaled heights plus padding, regardless
        // of the incoming spec modes.
        setMeasuredDimension( super.getPaddingLeft() + maxWidth + super.getPaddingRight(), super.getPaddingTop() + height2 + super.getPaddingBottom() );
    }
}
