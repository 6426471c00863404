/*
 * Forwards flings from BiScrollView's GestureDetector, which gets events only while the content
 * fits, to the view's flingListener, returning its result, or true when none is set.
 */
package com.qo.android.quickpoint;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BiScrollViewFlingListener extends GestureDetector.SimpleOnGestureListener
{
    private BiScrollView scrollView;

    BiScrollViewFlingListener(BiScrollView view)
    {
        // The byte argument is ignored.
        this( view, (byte) 0 );
    }

    private BiScrollViewFlingListener(BiScrollView scrollView, byte b)
    {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
    {
        if ( scrollView.flingListener != null )
        {
            return scrollView.flingListener.hitTest( velocityX, velocityY );
        }

        return true;
    }
}
