/*
 * Scrolls the parent of a SlideListView by a fixed step every 50 ms while a nonzero speed is set.
 * setScrollSpeed turns the speeds into per-tick steps and starts or stops the loop, and run
 * scrolls, tells the list, then posts itself again.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.tablet.SlideListView;

public final class AutoScroller implements Runnable
{
    private int scrollY;
    private int scrollX;
    private SlideListView view;
    
    public AutoScroller(SlideListView slideListView)
    {
        this.view = slideListView;
    }
    
    public static void setScrollSpeed(AutoScroller autoScroller, int i, int j)
    {
        // Speeds count as pixels per second: 300 gives 300*50/1000 = 15 pixels per tick, while any
        // value between -19 and 19 truncates to a step of 0.
        int k = (i * 50) / 1000;
        int l = (j * 50) / 1000;
        if (i == 0 && j == 0)
        {
            autoScroller.view.removeCallbacks(autoScroller);
        }
        else if (autoScroller.scrollX == 0 && autoScroller.scrollY == 0)
        {
            // Posting happens only when both old steps are zero, and removing first keeps at most
            // one pending run.
            autoScroller.view.removeCallbacks(autoScroller);
            autoScroller.view.post(autoScroller);
        }
        autoScroller.scrollX = k;
        autoScroller.scrollY = l;
    }
    
    @Override
    public final void run()
    {
    	((View)view.getParent()).scrollBy(scrollX, scrollY);
        view.onParentScrolled();
        view.postDelayed(this, 50L);
    }
}
