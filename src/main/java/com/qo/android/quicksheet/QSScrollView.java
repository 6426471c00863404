/*
 * Abstract View that feeds Android's scrollbar calculations. The extent is the view's own width or
 * height, while offsets and ranges come from the SheetBounds field. bounds must be set before the
 * framework asks for an offset or range, because those methods read it directly.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FloatSettings;
import unnamed.SheetBounds;

public abstract class QSScrollView extends View implements FloatSettings {
    SheetBounds bounds;
    
    public QSScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QSScrollView(Context context) {
        super(context);
    }

    public QSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }
    
    @Override
    protected int computeHorizontalScrollOffset() {
        // Horizontal offset and range come from getMinRow and getMinColumn, in that order.
        return bounds.getMinRow();
    }
    
    @Override
    protected int computeHorizontalScrollRange() {
        return bounds.getMinColumn();
    }
    
    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }
    
    @Override
    protected int computeVerticalScrollOffset() {
        // Vertical offset and range come from getMaxRow and getMaxColumn, in that order.
        return bounds.getMaxRow();
    }
    
    @Override
    protected int computeVerticalScrollRange() {
        return bounds.getMaxColumn();
    }
}
