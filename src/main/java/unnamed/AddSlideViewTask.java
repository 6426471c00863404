/*
 * Attaches a slide view to the Quickpoint film layout when run, then sets up its gesture and
 * editor-gesture handling.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

public final class AddSlideViewTask implements Runnable
{
    private Quickpoint quickpoint;
    private SlideView slideView;

    public AddSlideViewTask(Quickpoint quickpoint, SlideView slideView)
    {
        this.quickpoint = quickpoint;
        this.slideView = slideView;
    }

    @Override
    public final void run()
    {
        // The view is added to the layout before its gestures are initialized.
        Quickpoint.filmLayoutOf(quickpoint).addView(slideView);
        slideView.initGestures();
        slideView.initEditorGestures();
    }
}
