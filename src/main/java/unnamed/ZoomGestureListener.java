/*
 * Switches a view's alignment mode according to pinch direction. onGestureBegin records the
 * distance between the fingers, and onGestureEnd compares the final distance with it. Spreading
 * the fingers by more than the threshold selects the secondary mode, pinching in by more than it
 * selects center mode, and smaller changes leave the mode as it is.
 */
package unnamed;

import com.qo.android.quickword.QWAlignMultitouchView;

public final class ZoomGestureListener implements GestureListener {
    private float startDistance;
    private QWAlignMultitouchView view;
    private float threshold;

    public ZoomGestureListener(QWAlignMultitouchView view) {
        this.view = view;
        this.threshold = 1.0f;
    }

    @Override
    public final void onGestureEnd(TwoFingerGestureDetector detector) {
        float dist = detector.getSpanLength();
        // With the threshold of 1.0, a change from 100 to 101.5 switches to secondary mode, while
        // 100 to 99.5 changes nothing.
        if (dist - this.startDistance > this.threshold) {
            QWAlignMultitouchView.useSecondaryAlignMode(this.view);
        } else if (dist - this.startDistance < -this.threshold) {
            QWAlignMultitouchView.useCenterAlignMode(this.view);
        }
    }

    @Override
    public final boolean onGestureScale(TwoFingerGestureDetector detector) {
        return true;
    }

    @Override
    public final boolean onGestureBegin(TwoFingerGestureDetector detector) {
        this.startDistance = detector.getSpanLength();
        return true;
    }
}
