/*
 * Linear layout that calls an optional listener after each layout pass.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutEx extends LinearLayout
{
    private CreateLayoutListener createLayoutListener;

    public LinearLayoutEx(Context context)
    {
        super(context);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Calling super first means the children already have their positions when the listener
        // runs.
        super.onLayout(changed, l, t, r, b);
        if (createLayoutListener != null)
        {
            createLayoutListener.onLayout();
        }
    }
    
    /**
     * Holds only one listener; a new one replaces the old, and null turns the callback off.
     */
    public void setCreateLayoutListener(CreateLayoutListener listener)
    {
        this.createLayoutListener = listener;
    }

    public interface CreateLayoutListener
    {
        public void onLayout();
    }
}
