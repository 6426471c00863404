/*
 * A checkable list cell that previews one border line style: it draws a single horizontal line
 * through its vertical middle, red when checked and black otherwise, and always measures itself as
 * 60 by 20. Checked state is mirrored into the drawable state so state-based backgrounds follow
 * it.
 */
package com.qo.android.quicksheet.dialogs.border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import unnamed.BorderRenderer;

class BorderView extends View implements Checkable {
    /**
     * Line style handed to the renderer in onDraw; it is package-visible and assigned nowhere in
     * this class.
     */
    int style;
    private BorderAdapter owner;
    private boolean checked;
    private final int[] checkedStateSet = {android.R.attr.state_checked};

    public BorderView(BorderAdapter list, Context context) {
        this(list, context, null);
    }

    public BorderView(BorderAdapter list, Context context, AttributeSet set) {
        this(list, context, set, 0);
    }

    public BorderView(BorderAdapter list, Context context, AttributeSet set, int i) {
        super(context, set, i);

        this.owner = list;
    }

    @Override
    // android.widget.Checkable
    public boolean isChecked() {
        return this.checked;
    }

    @Override // android.widget.Checkable
    public void setChecked(boolean checked) {
        // Skipping the refresh when the state is unchanged avoids needless drawable-state
        // rebuilds.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override // android.widget.Checkable
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override // android.view.View
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that state_checked can be merged into the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, this.checkedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = canvas.getClipBounds();
        int color = isChecked() ? -65536 : -16777216;
        // For a 60 by 20 clip the line runs from x 0 to 60 at y 10.
        BorderRenderer.drawBorderLine(canvas, this.style, bounds.left, bounds.top + (bounds.height() / 2), bounds.right, (bounds.height() / 2) + bounds.top, 2, color);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        setMeasuredDimension(60, 20);
    }
}
