/*
 * Keeps two zoom scales, one for reflow layout and one for page layout, and switches the inherited
 * zoom model between them. The constructor picks the starting levels and default index from its
 * flag. switchZoomMode stores the index, next index and custom zoom of the layout being left and
 * loads those of the layout entered. Zoom changes reach the page control through onLevelsChanged,
 * while reset and zoom-out post tasks to the page control instead of acting directly.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public final class PageZoomController extends ZoomModel {
    private boolean zoomActive;
    Quickword quickword;
    public static final float[] zoomLevelsRL;
    public static final float[] zoomLevelsPL;
    public static int DEFAULT_ZOOM_LEVEL_RL;
    private int savedRlZoomIndex;
    private int savedPlZoomIndex;
    private int savedRlScroll;
    private int savedPlScroll;
    private float rlZoom;
    private float plZoom;
    private PageControl pageControl;

    static {
        // Reflow factors: index DEFAULT_ZOOM_LEVEL_RL, which is 2, gives 1.0.
        zoomLevelsRL = new float[] {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};

        // Page layout factors; minPlZoom and maxPlZoom read the two ends of this array, 0.35 and
        // 4.0, so it has to stay in ascending order for those names to hold.
        zoomLevelsPL = new float[] {0.35f, 0.5f, 0.75f, 1.0f, 1.5f, 2.0f, 4.0f};
        PageZoomController.DEFAULT_ZOOM_LEVEL_RL = 2;
    }

    public PageZoomController(final Quickword quickword, final PageControl pageControl, final boolean b) {
        // With b true the model starts on the page layout levels at index 0 (0.35); otherwise it
        // starts on the reflow levels at index 2 (1.0).
        super(quickword, b ? PageZoomController.zoomLevelsPL : PageZoomController.zoomLevelsRL, b ? 0 : PageZoomController.DEFAULT_ZOOM_LEVEL_RL);
        this.zoomActive = false;
        this.savedRlZoomIndex = PageZoomController.DEFAULT_ZOOM_LEVEL_RL;
        this.savedPlZoomIndex = PageZoomController.DEFAULT_ZOOM_LEVEL_RL;
        this.savedRlScroll = 0;
        this.savedPlScroll = 0;
        // The remembered custom zoom of each layout, restored by switchZoomMode; each starts at
        // its scale's starting factor.
        this.rlZoom = PageZoomController.zoomLevelsRL[PageZoomController.DEFAULT_ZOOM_LEVEL_RL];
        this.plZoom = PageZoomController.zoomLevelsPL[0];
        this.quickword = quickword;
        this.pageControl = pageControl;
    }

    public static float minPlZoom() {
        return PageZoomController.zoomLevelsPL[0];
    }

    public static float maxPlZoom() {
        return PageZoomController.zoomLevelsPL[PageZoomController.zoomLevelsPL.length - 1];
    }

    @Override
    public final void onReset() {
        this.pageControl.post(new EnableZoomTask(this));
    }

    @Override
    public final void onZoomedOut() {
        this.pageControl.post(new DisableZoomTask(this));
    }

    @Override
    public final void onZoomedIn() {
    }

    @Override
    public final int getCurrentIndex() {
        // In page layout the index comes from the page model, or is 0 while there is none; in
        // reflow the inherited index is used.
        if (this.pageControl.isPageLayoutActive()) {
            return (this.pageControl.getPageModel() != null) ? ((PagedDocumentView)this.pageControl.getPageModel()).getZoomLevelIndex() : 0;
        }
        return super.getCurrentIndex();
    }

    // Saves the zoom state of the current layout and restores the other one
    public final void switchZoomMode(final boolean b) {
        // b true enters page layout: the current index pair goes into savedRlZoomIndex and
        // savedPlZoomIndex, and the pair stored in savedRlScroll and savedPlScroll is loaded. The
        // else branch does the reverse, so each stored pair holds the state of the layout not
        // showing.
        if (b) {
            this.savedRlZoomIndex = this.getCurrentIndex();
            this.savedPlZoomIndex = this.nextIndex;
            this.rlZoom = this.customZoom;
            this.setCurrentIndex(this.savedRlScroll);
            this.setNextIndex(this.savedPlScroll);
            this.customZoom = this.plZoom;
            // The level array and default index are changed together, so defaultIndex refers to
            // the array now in use.
            this.setZoomLevels(PageZoomController.zoomLevelsPL);
            this.defaultIndex = 0;
            // With one-finger zoom, the live page control zoom replaces the custom zoom just
            // saved, the other layout's zoom is applied, and onLevelsChanged lays the document out
            // at once.
            if (FeatureFlags.hasOneFingerZoom) {
                this.rlZoom = this.pageControl.getZoom();
                this.pageControl.setCurrentZoom(this.plZoom);
                this.onLevelsChanged();
            }
        } else {
            this.savedRlScroll = this.getCurrentIndex();
            this.savedPlScroll = this.nextIndex;
            this.plZoom = this.customZoom;
            this.setCurrentIndex(this.savedRlZoomIndex);
            this.setNextIndex(this.savedPlZoomIndex);
            this.customZoom = this.rlZoom;
            this.setZoomLevels(PageZoomController.zoomLevelsRL);
            this.defaultIndex = PageZoomController.DEFAULT_ZOOM_LEVEL_RL;
            if (FeatureFlags.hasOneFingerZoom) {
                this.plZoom = this.pageControl.getZoom();
                this.pageControl.setCurrentZoom(this.rlZoom);
                this.onLevelsChanged();
            }
        }
    }

    @Override
    public final void onLevelsChanged() {
        // applyZoom and switchZoomMode both go through here, so a pinch and a layout switch each
        // apply the zoom change and then the fit mode.
        this.pageControl.applyZoomChange();
        this.pageControl.applyFitMode();
    }

    public final void setZoomActive(final boolean zoomActive) {
        this.zoomActive = zoomActive;
    }

    public final boolean isZoomActive() {
        return this.zoomActive;
    }

    /** Display density, which scales touch distances to the layout. */
    public static float getDensity() {
        // Reads the system resources, so the value is the default display's density rather than
        // one taken from a particular context.
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    /** The reflow zoom factor now in force. */
    public final float getZoomScale() {
        return this.getCurrentZoom();
    }

    /** The largest reflow zoom factor. */
    public final float getZoomCap() {
        return this.getMaxZoom();
    }

    /** Applies a zoom factor between the levels (a pinch) and lays the document out again. */
    public final void applyZoom(final float zoom) {
        this.setCustomZoom(zoom);
        this.onLevelsChanged();
    }

    /** Ends a pinch: touches go back to scrolling. */
    public final void resetZoom() {
        // Only the page control's zooming flag is cleared; the current zoom factor is kept.
        this.pageControl.zooming = false;
    }

    /** Saves the zoom of the layout left and restores that of the layout entered. */
    public final void setPageLayoutMode(final boolean pageLayout) {
        this.switchZoomMode(pageLayout);
    }
}
