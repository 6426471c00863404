package unnamed;

import android.view.MotionEvent;

/**
 * Touch action codes.
 */
public final class MotionEventActions {
    /** A second pointer went down. */
    public static final int ACTION_POINTER_2_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private MotionEventActions() {
    }
}
