/*
 * A TextView that implements Checkable by keeping a checked flag. It adds the platform's checked
 * state to its drawable state, so state-list backgrounds and text colors can reflect it.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class FontListItem extends TextView implements Checkable {

    protected boolean mChecked;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public FontListItem(Context context) {
        this(context, null);
    }

    public FontListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean b) {
        // Refreshes only on an actual change, so repeated calls with the same value cause no
        // redraw.
        if (mChecked != b) {
            mChecked = b;
            refreshDrawableState();
        }
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     * 
     */
    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
