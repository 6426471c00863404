package com.qo.android.motion;

/**
 * Receives a zoom step that the motion engine recognised; returns whether it was applied.
 */
public interface MotionEventZoomListener {

    public boolean onMotionEventZoom(float zoom);
}
