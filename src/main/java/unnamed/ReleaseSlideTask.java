/*
 * Shows the soft keyboard on one film-layout slide view: child 0 in wide layout, otherwise the
 * child at the Quickpoint's current index.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

public final class ReleaseSlideTask implements Runnable
{
    private Quickpoint quickpoint;

    public ReleaseSlideTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        int index = quickpoint.isWideLayout() ? 0 : Quickpoint.currentIndexOf(quickpoint);
        SlideView slideView = (SlideView) Quickpoint.filmLayoutOf(quickpoint).getChildAt(index);
        SoftKeyboardUtil.getInstance();
        SoftKeyboardUtil.showKeyboard(slideView);
    }
}
