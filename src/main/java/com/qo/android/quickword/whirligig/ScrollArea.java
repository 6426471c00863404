/*
 * Turns touches on a view into ScrollProcessListener calls. While active, down, move and up report
 * the touch y, and down and move also report whether x lies in the left three quarters of the
 * width. While inactive it returns false for every event, leaving the gesture unconsumed.
 */
package com.qo.android.quickword.whirligig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ScrollProcessListener;

public class ScrollArea extends View {

    public ScrollArea(Context context) {
        super(context);
    }
    
    public ScrollArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private volatile boolean active = false;

    public ScrollProcessListener listener = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active)
            return false;

        // Example: a width of 400 gives a limit of 300, so a touch at x 250 passes true and one at
        // x 320 passes false. Every other action is still consumed.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (listener != null)
                listener.onStartScroll(event.getY(), event.getX() < (getWidth() * 3 / 4));

            return true;
        case MotionEvent.ACTION_UP:
            if (listener != null)
                listener.onStopScroll(event.getY());

            return true;
        case MotionEvent.ACTION_MOVE:
            if (listener != null)
                listener.onScroll(event.getY(), event.getX() < (getWidth() * 3 / 4));

            return true;
        default:
            break;
        }
        return true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setScrollListener(ScrollProcessListener scrollListener2) {
        this.listener = scrollListener2;
    }
}
