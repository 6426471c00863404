package com.qo.android.quickword.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

/**
 * Hides and skips drawing while disabled; otherwise behaves as ButtonsFloatingToolbar.
 */
public class PasteFloatingToolbar extends ButtonsFloatingToolbar {

    private boolean enabled = true;

    public PasteFloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // While disabled nothing is drawn, even if the toolbar is still laid out.
        if (enabled) {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
        if (!isEnabled) {
            hideWithoutAnimation();
        }
    }
    
    @Override
    protected void updateContextRect(Rect ctxRect) {
        // Uses the measured size, so floatingLayout must be measured before this runs.
        int lMeasuredWidth = floatingLayout.getMeasuredWidth();
        int lMeasuredHeight = floatingLayout.getMeasuredHeight();
        int baseX = ctxRect.left;
        int baseY = ctxRect.top;
        int height = ctxRect.height();
        int kXOffset = 16;
        int kYOffset = 0;
        
        // Place to the right of the context rect, or to the left if it would not fit
        int endXPos = baseX+kXOffset + lMeasuredWidth;
        // Example: left 900, view width 1000, toolbar 200: 900+16+200 = 1116 exceeds 1000, so x =
        // 900-16-200 = 684.
        int x = endXPos>getWidth()?baseX-kXOffset-lMeasuredWidth:baseX+kXOffset;
        // Place above the context rect, or below it if it would go off the top
        int y = baseY-lMeasuredHeight+kYOffset;
        if(y<0){
            // Example: top 50, height 80, toolbar height 100: y would be -50, so it moves to 130,
            // the rect's bottom.
            y=baseY+height-kYOffset;
        }
        
        floatingLayout.layout(x, y, x + floatingLayout.getMeasuredWidth(), y + floatingLayout.getMeasuredHeight());
    }

}
