/*
 * Implements the touch engine by passing events to a two-finger detector, whose PinchZoomListener
 * updates the zoom model, gesture state and optional tilt engine held here. init selects fallback
 * mode below SDK 5, or else creates the detector through the OfficeActivity context. onTouchEvent
 * therefore relies on init having run whenever fallback mode is off. clampedZoom reads startSpan
 * and startZoom, which are set when a gesture begins.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.motion.MotionRecognitionTiltEngine;
import com.qo.android.quickcommon.OfficeActivity;

// Instantiated by name from MultiTouchEngineFactory
public class pv implements MultiTouchEngine
{
    private MotionEvent event;
    private Context context;
    FloatSettings zoomModel;
    GestureState gestureState;
    MotionRecognitionTiltEngine tiltEngine;
    private boolean fallbackMode;
    float startZoom;
    TwoFingerGestureDetector scaleDetector;
    float startSpan;
    static final double EPS;
    
    static {
        // The relative tolerance used by onGestureScale; it is looser when motion recognition is
        // present.
        EPS = (FeatureFlags.hasMotionRecognition ? 0.01 : 0.001);
    }
    
    // Zoom for the detector's current span relative to the gesture start, clamped to the model's range
    static float clampedZoom(final pv engine, final TwoFingerGestureDetector detector) {
        // With startSpan 100, a current span of 150 and startZoom 2, the zoom is 3. A max of 2.5
        // cuts it to 2.5, and any result at or below getZoom returns getZoom.
        float zoom = detector.getSpanLength() / engine.startSpan * engine.startZoom;
        final float upper = engine.zoomModel.getMaxZoom();
        final float lower = engine.zoomModel.getZoom();
        if (zoom > upper) {
            zoom = upper;
        }
        return zoom <= lower ? lower : zoom;
    }
    
    @Override
    public final MotionEvent getEvent() {
        return this.event;
    }
    
    @Override
    public final void stop() {
        if (this.tiltEngine != null) {
            this.tiltEngine.stopMotion();
        }
    }
    
    @Override
    public final void init(final Context context, final FloatSettings zoomModel) {
        this.context = context;
        this.zoomModel = zoomModel;
        if (DeviceInfoUtils.getSdkVersion() < 5) {
            this.fallbackMode = true;
        }
        else {
            this.scaleDetector = ((OfficeActivity)context).createOptionsBuilder(this.context, new PinchZoomListener(this));
        }
    }
    
    @Override
    public final void bindTiltEngine(final MotionRecognitionTiltEngine tiltEngine) {
        this.tiltEngine = tiltEngine;
        // tiltEngine is dereferenced immediately, so a null argument throws NullPointerException.
        this.tiltEngine.setListeners(this);
    }
    
    @Override
    public final void setGestureState(final GestureState gestureState) {
        this.gestureState = gestureState;
    }
    
    @Override
    public final void setFallbackMode(final boolean b) {
        // SDK 4 and below stay in fallback mode whatever the argument.
        this.fallbackMode = (b || DeviceInfoUtils.getSdkVersion() <= 4);
    }
    
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (this.fallbackMode) {
            // In fallback mode no event is consumed or stored.
            return false;
        }
        this.event = event;
        this.scaleDetector.onTouchEvent(event);
        // Returns the detector's in-progress flag rather than whether this particular event was
        // used.
        return this.scaleDetector.inProgress;
    }
}
