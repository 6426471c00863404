/*
 * Runnable that applies a zoom step, refreshes the page model and then smooth-scrolls to a target
 * point, in that order.
 */
package unnamed;

final class ScrollAfterLayoutTask implements Runnable {
	private PagedDocumentView view;
    private float zoomLevel;
    private float targetX;
    private float targetY;

    ScrollAfterLayoutTask(final PagedDocumentView view, float zoomLevel, float targetX, float targetY) {
        this.view = view;
        this.zoomLevel = zoomLevel;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public final void run() {
        view.scrollBy(this.zoomLevel);
        view.pageControl.refreshPageModel();

        view.smoothScroll(targetX, targetY);
    }
}
