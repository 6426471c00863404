/*
 * Supplies BasePageScroller with item heights: a missing draw item counts as 0 pixels, and any
 * other item is measured by the page control.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageScroller extends BasePageScroller
{
    public PageScroller(PageControl pageControl, int measuredHeight, NavigationBlock scrollPos)
    {
        super(pageControl, measuredHeight, scrollPos);
    }

    @Override
    public final int getItemHeight(int idx)
    {
        return getLayout().getItem(idx) == null ? 0 : getHeightOfItem(idx);
    }
}
