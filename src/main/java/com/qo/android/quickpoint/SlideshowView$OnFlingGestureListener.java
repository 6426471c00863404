package com.qo.android.quickpoint;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SlideshowView$OnFlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    private SlideshowView slideshowView;

    SlideshowView$OnFlingGestureListener(SlideshowView someSlideshowView) {
        slideshowView = someSlideshowView;
    }

    @Override
    public boolean onFling(
        MotionEvent motionEvent,
        MotionEvent motionEvent1,
        float velocityX,
        float velocityY) {
        // Forward when velocityY < -velocityX. A left swipe (-800, 0) or an up swipe (0, -800)
        // goes forward, and a right swipe (800, 0) goes back.
        if (velocityY < -velocityX) {
            SlideshowView.flingForward(slideshowView);
        } else {
            SlideshowView.flingBack(slideshowView);
        }
        // Every fling is consumed, even on the first or last slide.
        return true;
    }
}
