/*
 * Turns raw MotionEvents into a two-finger gesture for a GestureListener. When a second pointer
 * goes down, the event is copied as the start. If either pointer lies in the screen-edge band,
 * tracking defers the gesture and keeps the focus on the other pointer until both are clear; then
 * onGestureBegin decides whether the gesture starts. While inProgress, moves refresh spans, focus
 * and pressure through beginTracking and report scale steps. Cancel, a pointer lifting, or any
 * other action ends the gesture through onGestureEnd and resetState.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TwoFingerGestureDetector {
    private GestureListener listener;
    private Context context;

    private float edgeSlop;
    private float maxX;
    private float maxY;
    private boolean tracking;

    private MotionEvent startEvent;
    private MotionEvent previousEvent;
    public boolean inProgress;

    public boolean getRotationEnabled() {
        return false;
    }

    // Second pointer's X, shifted by the offset between local and raw coordinates
    public static float getMidX(MotionEvent event) {
        // For example, with raw x 150 and local x 50 for pointer 0, the offset is 100, so a local
        // x of 80 for pointer 1 maps to 180.
        return event.getRawX() - event.getX() + event.getX(1);
    }

    // Second pointer's Y, shifted by the offset between local and raw coordinates
    public static float getMidY(MotionEvent event) {
        return event.getRawY() - event.getY() + event.getY(1);
    }

    private float startPressure;
    private float currentPressure;
    private float startSpanX;
    private float startSpanY;
    private float spanX;
    private float spanY;

    private float focusX;
    private float focusY;
    private long timeDelta;

    /**
     * Returns both copied events to MotionEvent's pool and nulls the fields so they are not
     * recycled twice, then clears both flags.
     */
    private void resetState()
    {
        if(startEvent != null)
        {
            startEvent.recycle();
            startEvent = null;
        }
        if(previousEvent != null)
        {
            previousEvent.recycle();
            previousEvent = null;
        }
        tracking = false;
        inProgress = false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if(!inProgress) {
            // Codes 5 and 0x105 are ACTION_POINTER_DOWN for pointer index 0 or 1. Because the full
            // action, index bits included, is compared, a third pointer going down does not match.
            if((action == 5 || action == 0x105) && event.getPointerCount() >= 2) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // These are the edge band bounds: with a width of 1080 and a slop of 24, a raw x
                // below 24 or above 1056 counts as outside.
                maxX = displayMetrics.widthPixels - edgeSlop;
                maxY = displayMetrics.heightPixels - edgeSlop;
                resetState();
                startEvent = MotionEvent.obtain(event);
                timeDelta = 0L;
                beginTracking(event);
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                float midX = getMidX(event);
                float midY = getMidY(event);
                // pointers lying in the edge slop zone are not trusted yet
                boolean firstOutside = rawX < edgeSlop || rawY < edgeSlop || rawX > maxX || rawY > maxY;
                boolean secondOutside = midX < edgeSlop || midY < edgeSlop || midX > maxX || midY > maxY;
                if(firstOutside && secondOutside) {
                    // -1 marks that neither pointer gives a usable focus.
                    focusX = -1F;
                    focusY = -1F;
                    tracking = true;
                } else if(firstOutside) {
                    focusX = event.getX(1);
                    focusY = event.getY(1);
                    tracking = true;
                } else if(secondOutside) {
                    focusX = event.getX(0);
                    focusY = event.getY(0);
                    tracking = true;
                } else {
                    // A false return leaves both flags clear, so later moves are ignored until
                    // another pointer goes down.
                    inProgress = listener.onGestureBegin(this);
                }
            } else if(action == 2 && tracking && event.getPointerCount() >= 2) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                float midX = getMidX(event);
                float midY = getMidY(event);
                boolean firstOutside = rawX < edgeSlop || rawY < edgeSlop || rawX > maxX || rawY > maxY;
                boolean secondOutside = midX < edgeSlop || midY < edgeSlop || midX > maxX || midY > maxY;
                if(firstOutside && secondOutside) {
                    focusX = -1F;
                    focusY = -1F;
                } else if(firstOutside) {
                    focusX = event.getX(1);
                    focusY = event.getY(1);
                } else if(secondOutside) {
                    focusX = event.getX(0);
                    focusY = event.getY(0);
                } else {
                    tracking = false;
                    inProgress = listener.onGestureBegin(this);
                }
            } else if((action == 6 || action == 0x106) && tracking) {
                // focus on the pointer that stays down
                int index;
                // The bits masked by 0xff00 hold the index of the lifted pointer; 0x106 yields 1,
                // so pointer 0 becomes the focus.
                if((action & 0xff00) >> 8 == 0)
                {
                    index = 1;
                } else
                {
                    index = 0;
                }
                focusX = event.getX(index);
                focusY = event.getY(index);
            }
        } else {
            switch(action) {
            case 2:
                beginTracking(event);
                // Scale is reported only while the summed pressure stays above 0.67 of the
                // start's: with a start of 1.0, a current 0.8 reports and 0.6 skips. After a
                // report the start is replaced, so later spans compare against this event.
                if(currentPressure / startPressure > 0.67F)
                {
                    listener.onGestureScale(this);
                    startEvent.recycle();
                    startEvent = MotionEvent.obtain(event);
                }
                // Dropping below two pointers falls through to end the gesture.
                if(event.getPointerCount() < 2)
                    break;
                return true;
            case 3:
                if(!tracking)
                {
                    listener.onGestureEnd(this);
                }
                resetState();
                return true;
            case 6:
            case 262:
                beginTracking(event);
                // focus on the pointer that stays down
                int index;
                if((action & 0xff00) >> 8 == 0)
                {
                    index = 1;
                } else
                {
                    index = 0;
                }
                focusX = event.getX(index);
                focusY = event.getY(index);
                if(!tracking)
                {
                    listener.onGestureEnd(this);
                }
                resetState();
                return true;
            // Any other action, ACTION_UP included, leaves the switch and ends the gesture.
            default:
                break;
            }
            listener.onGestureEnd(this);
            resetState();
        }
        return true;
    }

    private float spanLength;
    private float lastRotation;
    private float lastAngle;

    /**
     * Copies the event into previousEvent and resets the cached span length and angle fields to -1
     * so they are recomputed on demand. It then derives spans, focus midpoint, elapsed time and
     * summed pressures from pointers 0 and 1 of the start and current events. startEvent must be
     * set, and both events must hold two pointers.
     */
    private void beginTracking(MotionEvent event)
    {
        if(previousEvent != null)
            previousEvent.recycle();
        previousEvent = MotionEvent.obtain(event);
        spanLength = -1F;
        lastAngle = -1F;
        lastRotation = -1F;
        MotionEvent start = startEvent;
        float startX0 = start.getX(0);
        float startY0 = start.getY(0);
        float startX1 = start.getX(1);
        float startY1 = start.getY(1);
        float currentX0 = event.getX(0);
        float currentY0 = event.getY(0);
        float currentX1 = event.getX(1);
        float currentY1 = event.getY(1);
        float currentSpanX = currentX1 - currentX0;
        float currentSpanY = currentY1 - currentY0;
        startSpanX = startX1 - startX0;
        startSpanY = startY1 - startY0;
        spanX = currentSpanX;
        spanY = currentSpanY;
        // For example, pointers at (100, 200) and (300, 400) give span (200, 200) and focus (200,
        // 300).
        focusX = currentSpanX * 0.5F + currentX0;
        focusY = currentSpanY * 0.5F + currentY0;
        timeDelta = event.getEventTime() - start.getEventTime();
        currentPressure = event.getPressure(0) + event.getPressure(1);
        startPressure = start.getPressure(0) + start.getPressure(1);
    }

    /**
     * The edge slop comes from ViewConfiguration, already scaled to the display density.
     */
    public TwoFingerGestureDetector(Context context, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.context = context;
        edgeSlop = configuration.getScaledEdgeSlop();
        this.listener = listener;
    }

    public TwoFingerGestureDetector() {
    }

    /**
     * Computed once after each beginTracking, which resets the cache to -1; a span of (30, 40)
     * gives 50.
     */
    public final float getSpanLength()
    {
        if(spanLength == -1F)
            spanLength = (float)Math.sqrt(spanX * spanX + spanY * spanY);
        return spanLength;
    }
}
