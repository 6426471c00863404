/*
 * Declares a motion engine that also takes the current zoom and a multi-touch engine.
 */
package com.qo.android.motion;

import unnamed.MultiTouchEngine;

public interface MotionRecognitionTiltEngine extends MotionRecognitionEngine
{

    public void setCurrentZoom(float f);
    public void setListeners(MultiTouchEngine multitouchengine);

}
