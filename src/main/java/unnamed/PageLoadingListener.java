/*
 * Wraps a PageControl so image loading can ask it whether loading may start at a given time.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageLoadingListener {

    final PageControl pageControl;

    public PageLoadingListener(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    public final boolean isPageLoadable(long startTime) {
        return pageControl.canStartFling(startTime);
    }
}
