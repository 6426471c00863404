/*
 * Declares the touch-engine contract: initialise with a context and zoom model, attach gesture
 * state and an optional tilt engine, then feed events to onTouchEvent.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.motion.MotionRecognitionTiltEngine;

public interface MultiTouchEngine
{
    MotionEvent getEvent();
    
    void stop();
    
    void init(final Context context, final FloatSettings zoomModel);
    
    void bindTiltEngine(final MotionRecognitionTiltEngine engine);
    
    void setGestureState(final GestureState state);
    
    void setFallbackMode(final boolean fallbackMode);
    
    boolean onTouchEvent(final MotionEvent event);
}
