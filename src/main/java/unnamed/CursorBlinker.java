/*
 * Blinks the editor cursor: each run flips the view's in-editor flag, shows the cursor only while
 * that flag is set, redraws and re-posts itself after 500 ms.
 */
package unnamed;

import android.os.Handler;

import com.qo.android.quickpoint.SlideView;

public final class CursorBlinker extends Handler implements Runnable
{
    private SlideView slideView;
    public boolean    paused;

    public CursorBlinker(SlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public final void run()
    {
        if (!paused)
        {
            // Drops any queued copy so that only one blink stays scheduled.
            removeCallbacks(this);
            SlideView.setInEditor(this.slideView, !SlideView.isInEditor(this.slideView));
            SelectableTextEditor editor = this.slideView.getEditor();
            editor.setCursorVisible(SlideView.isInEditor(this.slideView));
            this.slideView.invalidate();
            postDelayed(this, 500L);
        }
    }
}
