/*
 * Timer task that calls PagedDocumentView.zoomStep on each run with the owner's current scale, the
 * touch event, the first-touch flag and the scroll distance. After zoomStep returns false, active
 * stays false for every later run.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.TimerTask;

final class ScrollTimerTask extends TimerTask
{

    private PagedDocumentView owner;
    private MotionEvent event;
    private boolean isFirstTouch;
    private float scrollDistance;
    private boolean active;

    ScrollTimerTask(PagedDocumentView paged_document_view, MotionEvent motionevent, boolean flag, float f)
    {
        super();
        active = true;
        owner = paged_document_view;
        event = motionevent;
        isFirstTouch = flag;
        scrollDistance = f;
    }

    public final void run()
    {
        if(!PagedDocumentView.zoomStep(owner, owner.getScale(), event, isFirstTouch, active, scrollDistance))
            active = false;
    }
}
