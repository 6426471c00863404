package com.qo.android.motion;

import android.app.Activity;

/**
 * A device's motion (tilt) recognition engine, loaded by class name where the device has one. The
 * activities drive its life cycle and hand it the listener that zooms.
 */
public interface MotionRecognitionEngine {

    public void onCreate(Activity activity);

    public void onDestroy();

    public void setListener(MotionEventZoomListener listener);

    public void startMotion();

    public void stopMotion();
}
