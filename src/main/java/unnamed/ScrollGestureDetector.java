/*
 * Two-finger gesture detector whose rotation is enabled only while DocumentView's scroll-busy flag
 * is set; touch events pass unchanged to the superclass.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public final class ScrollGestureDetector extends TwoFingerGestureDetector
{
    public ScrollGestureDetector(Context context, GestureListener gesturelistener)
    {
        super(context, gesturelistener);
    }

    @Override
    public final boolean getRotationEnabled()
    {
        return DocumentView.isBusy();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        return super.onTouchEvent(motionevent);
    }
}
