/*
 * Shows up to five page thumbnails on an arc along the right edge while a scroll gesture runs, and
 * on release animates the chosen page and moves the document to it. ScrollProcessListener calls
 * drive it: onStartScroll marks scrolling and forces a layout, each onScroll maps the touch y to a
 * page and lays out that page plus two on each side through layoutPage, and onStopScroll starts
 * the animation and the page jump. Five reused PageThumbnail objects are shared between pageViews
 * and pageSlots, and onDraw keeps invalidating while scrolling or animating.
 */
package com.qo.android.quickword.whirligig;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import unnamed.PagedDocumentView;
import unnamed.PageItem;
import unnamed.PageThumbnail;
import unnamed.PageProvider;
import unnamed.ScrollProcessListener;
import unnamed.TextContent;

public class Whirligig extends View implements ScrollProcessListener {
    
    public static final int HALF_WINDOW = 200;
    public static final int RADIUS = 125;

    /**
     * Indexed by page number mod 5, so any five consecutive pages get five distinct thumbnails.
     */
    private PageThumbnail[] pageViews = new PageThumbnail[5];
    /**
     * The same objects in draw order, filled by onScroll and null until the first scroll.
     */
    private PageThumbnail[] pageSlots = new PageThumbnail[5];
    private PageItem animation;

    private int pagesNumber = 20;
    private Matrix matrix = new Matrix();

    private volatile boolean scrolling = false;
    private float scrollOffset = 0.0f;

    private TextContent pageHelper = null;
 
    private int selectedPage = -1;
    private int selectedSlot = -1;

    /**
     * Needs the thumbnails made by initSlots; the static PageItem.sProvider set here is what
     * onDraw uses for the release animation.
     */
    public void setPageProvider(PageProvider provider) {
        for (PageThumbnail p : pageViews)
            p.setPageProvider(provider);
        PageItem.sProvider = provider;
    }

    public Whirligig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSlots();
    }

    public Whirligig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSlots();
    }

    public Whirligig(Context context) {
        super(context);
        initSlots();
    }

    private PageThumbnail layoutPage(int pageNumber, float offset, boolean isFocused) {
        // Adding 5 keeps the index non-negative for pages -2 and -1, which map to 3 and 4.
        // Out-of-range pages are only hidden and keep their old position.
        int i = ((pageNumber + 5) % 5);
        if (pageNumber < 0 || pageNumber >= getPagesNumber()) {
            pageViews[i].setVisible(false);
            return pageViews[i];
        }
        pageViews[i].setVisible(true);

        pageViews[i].render(pageNumber, isFocused);

        if (isFocused)
            selectedSlot = i;

        int h = this.getHeight();
        int w = this.getWidth();

        // Example: height 1000, 20 pages, offset 525 on page 10 gives sHeight 50, viewport 250,
        // scaleCoeff 1.6, windowPosition 125 and y 525, so the focused page sits at the touch.
        float sHeight = 1.0f * h / getPagesNumber(); // height of one page on the scroll area
        float thumbsViewportHeight = 5.0f * sHeight;
        float scaleCoeff = (HALF_WINDOW * 2) / thumbsViewportHeight;
        float windowPosition = offset - sHeight * (pageNumber - 2);
        float y = HALF_WINDOW + offset - windowPosition * scaleCoeff;

        float distY = y - offset;
        float distYSquare = distY * distY;

        float sqrSquared = HALF_WINDOW * HALF_WINDOW;
        // For page 12 in that example y is 685, distY 160 and arc 0.6. For the pages onScroll lays
        // out, distY stays between -200 and 200, so the root is defined.
        float arc = (float) Math.sqrt(1.0f - distYSquare / sqrSquared); // pythagorean theorem
                                                                        // ;)
        float radius = RADIUS;
        float xDiff = radius * arc;

        float slope = (radius - xDiff) / radius;

        float minZoom = 0.75f * 0.4f;
        float maxZoom = 0.9f * 0.5f;

        // Zoom falls with distance: slope 0 gives 0.45 + 0.25 + 0.3 = 1.0, and slope 0.4 gives
        // about 0 + 0.15 + 0.3 = 0.45, since the exponential term vanishes for any noticeable
        // slope.
        float zoom = (float) (maxZoom * Math.pow(Math.E, -(10000.0f * slope * slope))
                + (1.0f - slope) * 0.25f + minZoom);

        pageViews[i].setZoom(zoom);

        pageViews[i].setCenterY((int) y);

        // An xDiff of 125 puts the focused page 125 px in from the right edge; farther pages have
        // a smaller xDiff and sit nearer the edge.
        int x = (int) (w - xDiff);
        pageViews[i].setCenterX(x);

        return pageViews[i];
    }

    private void initSlots() {
        pageViews[0] = new PageThumbnail();
        pageViews[1] = new PageThumbnail();
        pageViews[2] = new PageThumbnail();
        pageViews[3] = new PageThumbnail();
        pageViews[4] = new PageThumbnail();
    }

    public boolean isActive() {
        return scrolling;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (animation != null) {
            PageItem ag = animation;
            // maxSize is the length in milliseconds. Example: maxSize 300, 150 ms in, position.x
            // 400 gives dx 200 and scale halfway from margin to size.
            if (System.currentTimeMillis() - ag.timestamp < ag.maxSize) {
                long now = System.currentTimeMillis();
                if (now - ag.timestamp <= ag.maxSize) {
                    long time = now - ag.timestamp;
                    int dx = ag.position.x - (int) (ag.position.x * time / ag.maxSize);
                    int dy = ag.position.y - (int) (ag.position.y * time / ag.maxSize);

                    int scale = (int) (time * (ag.size - ag.margin) / ag.maxSize) + ag.margin;

                    int restoreID = canvas.save();
                    canvas.translate(dx, dy);
                    PageItem.sProvider.drawPage(canvas, scale, ag.pageIndex);
                    canvas.restoreToCount(restoreID);
                }

                // Keeps redrawing until the duration has passed; after that this block draws
                // nothing.
                invalidate();
            }
        }

        if (scrolling) {
            float y1 = scrollOffset;

            Drawable d = Quickword.getInstance().getResources()
                    .getDrawable(ResourceHelper.getDrawableId("whirligig_gradient"));

            Rect rect = new Rect();

            rect.top = (int) y1 - HALF_WINDOW;
            rect.bottom = rect.top + HALF_WINDOW * 2;
            // The gradient is 400 tall, centred on the touch, and 300 wide. Its left edge lands at
            // width - 125, where the focused thumbnail's centre sits, and the rest runs off the
            // right side.
            int GRAD_EXTRA = 50;
            rect.right = getWidth() + RADIUS + GRAD_EXTRA;
            rect.left = rect.right - RADIUS * 2 - GRAD_EXTRA;

            d.setBounds(rect);
            d.draw(canvas);

            // The pageSlots order puts the outer pages first and the focused one last, so nearer
            // pages are drawn over farther ones.
            for (PageThumbnail pageView : pageSlots) {
                if (pageView != null && pageView.isVisible()) {
                    pageView.draw(canvas);
                }
            }

            invalidate();
        }
    }

    /**
     * Reads the count from the document view on every call and caches it in pagesNumber, which
     * onStopScroll checks.
     */
    public int getPagesNumber() {
        PagedDocumentView pp = ((PagedDocumentView) Quickword.getInstance().getDocumentController().getDocumentView());
        pagesNumber = pp.getPageCount();
        return pagesNumber;
    }

    @Override
    public void onScroll(float offset, boolean mode) {
        // Offsets outside the view and moves under 2 px are ignored. After onStartScroll sets
        // scrollOffset to NaN the difference is NaN, so the second test fails and the layout runs.
        if (offset < 0 || offset > getHeight())
            return;

        if (Math.abs(scrollOffset - offset) < 2)
            return;

        scrollOffset = offset;

        float sHeight = 1.0f * this.getHeight() / getPagesNumber();
        // With 1000 px and 20 pages, offset 525 selects page 10. An offset equal to the height
        // gives 20, one past the last page, which layoutPage hides and onStopScroll does not jump
        // to.
        int selectedPage = (int) (offset / sHeight);

        pageSlots[0] = layoutPage(selectedPage - 2, offset, false);
        pageSlots[2] = layoutPage(selectedPage - 1, offset, false);
        pageSlots[4] = layoutPage(selectedPage, offset, mode);
        pageSlots[3] = layoutPage(selectedPage + 1, offset, false);
        pageSlots[1] = layoutPage(selectedPage + 2, offset, false);

        // Only a scroll in the left three quarters keeps a selection; otherwise release jumps
        // nowhere.
        if (mode) {
            this.selectedPage = selectedPage;
        } else {
            this.selectedPage = -1;
        }

        invalidate();
    }

    @Override
    public void onStartScroll(float offset, boolean mode) {
        scrolling = true;
        // A new gesture always lays out and selects, however close it starts to the last one.
        scrollOffset = Float.NaN;

        this.onScroll(offset, mode);
    }

    @Override
    public void onStopScroll(float offset) {
        scrolling = false;

        // selectedSlot was set by the focused layoutPage call of the same scroll, so the animation
        // starts from the focused thumbnail's position. goToPage receives the index plus one.
        if (selectedPage >= 0 && selectedPage < pagesNumber) {
            animation = new PageItem(selectedPage, new Point(pageViews[selectedSlot].getX(),
                    pageViews[selectedSlot].getY()), this.getHeight());
            animation.timestamp = System.currentTimeMillis();

            ((PagedDocumentView) Quickword.getInstance().getDocumentController().getDocumentView())
                .goToPage(selectedPage + 1, true);
            // The jump is made once; a later stop (hideWhirligig) without a new focused scroll
            // goes nowhere.
            selectedPage = -1;
        }
    }

    /**
     * Overwritten the next time getPagesNumber runs.
     */
    public void setPagesNumber(int pages) {
        this.pagesNumber = pages;
    }
}
