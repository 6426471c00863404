/*
 * Callbacks a TwoFingerGestureDetector makes; a true return from onGestureBegin is what starts the
 * gesture.
 */
package unnamed;

public interface GestureListener {

    public abstract boolean onGestureBegin(TwoFingerGestureDetector twoFingerGestureDetector);

    public abstract void onGestureEnd(TwoFingerGestureDetector twoFingerGestureDetector);

    public abstract boolean onGestureScale(TwoFingerGestureDetector twoFingerGestureDetector);

}
