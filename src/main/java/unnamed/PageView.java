/*
 * Keeps one page's display list and its link hit areas. A rebuild asks the subclass to fillLayout
 * a fresh DrawItemGroup and LinkLayout, lets the shared link painter mark the active link, and
 * only then swaps the new group in under a lock, so draw never sees a half-built list. findLinkAt
 * hit-tests regions from the last build's layout and remembers the hit, which the next rebuild
 * passes to the painter. refresh additionally tells the slide's selection listener which page
 * changed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public abstract class PageView {
    private static final AbstractLogger logger = AbstractLogger.getLogger(PageView.class);

    /**
     * One painter shared by every page view.
     */
    private static Painter linkPainter = new RegionOutlinePainter();

    /**
     * Package-visible so PageImageLoader can read the slide's bounds.
     */
    final SlideCollection slide;

    private int pageIndex;

    /**
     * Guards only the drawList reference: builds happen outside it, and draw and hasDrawList read
     * under it.
     */
    private final Object lock = new Object();
    private DrawItemGroup drawList;
    private HyperlinkRegion activeLink;
    private LinkLayout linkLayout;

    public PageView(SlideCollection slide, int pageIndex) {
        this.slide = slide;
        this.pageIndex = pageIndex;
        // Gives draw and hasDrawList a group sized to the slide, truncated to int, before the
        // first rebuild.
        this.drawList = new DrawItemGroup((int) this.slide.getSlideBounds().width(), (int) this.slide.getSlideBounds().height());
    }

    private DrawItemGroup buildDrawList() {
        DrawItemGroup drawlist = new DrawItemGroup((int) this.slide.getSlideBounds().width(), (int) this.slide.getSlideBounds().height());
        LinkLayout layout = new LinkLayout();
        layout.depth = pageIndex + 1;
        this.fillLayout(drawlist, layout);

        // activeLink is whatever the last findLinkAt hit and may be null.
        linkPainter.paint(activeLink, drawlist, layout);

        // linkLayout is swapped without the lock; findLinkAt reads whichever layout was stored
        // last.
        linkLayout = layout;
        return drawlist;
    }

    public abstract int getElementCount();

    public final RectF getBounds() {
        return this.slide.getSlideBounds();
    }

    public abstract String getTitle();

    public final SlideCollection getSlide() {
        return this.slide;
    }

    public final HyperlinkRegion findLinkAt(float x, float y) {
        // Before the first rebuild there is no layout and no link is found.
        List stack = linkLayout != null ? linkLayout.stack : null;

        if (stack != null) {
            Iterator i = stack.iterator();
            while (i.hasNext()) {
                HyperlinkRegion reg = (HyperlinkRegion) i.next();
                // Coordinates are truncated to int; the first region in stack order that contains
                // the point wins.
                if (reg.region.contains((int) x, (int) y)) {
                    // A hit also becomes the active link drawn by the next rebuild, until
                    // clearActiveLink.
                    activeLink = reg;
                    return reg;
                }
            }
        }
        return null;
    }

    public abstract PageElement findElementAt(float x, float y);

    public abstract PageElement getElement(int index);

    public abstract SpanTextHelper getPageStyle();

    /**
     * @return the text of this page's notes, or null when it has none
     */
    public final String getNotes() {
        SpanTextHelper notes = getPageStyle();
        // The notes text is taken from the page style's getSlideCount result.
        return notes != null ? notes.getSlideCount().toString() : null;
    }

    public final void clearActiveLink() {
        activeLink = null;
    }

    protected final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void draw(Canvas g, Rect clip, ShapeFilter filter) {
        synchronized (lock) {
            if (!drawList.isEmpty()) {
                // when the group asks for it, a text editor is drawn last, over the other items
                DrawItem cursor = null;
                DrawItemGroup group = drawList;
                for (int i = 0; i < group.shapes.size(); i++) {
                    // The filter may swap an item or return null to skip it.
                    DrawItem shape = filter.apply((DrawItem) group.shapes.get(i));
                    if (shape != null) {
                        // When the group is visible, SelectableTextEditor items are held back and
                        // drawn after everything else; if several qualify, only the last one seen
                        // is drawn.
                        if (!group.visible || (!(shape instanceof SelectableTextEditor))) {
                            shape.draw(g, clip);
                        } else {
                            cursor = shape;
                        }
                    }
                }
                if (cursor != null) {
                    cursor.draw(g, clip);
                }
            }
        }
    }

    public final void loadImage(File file) {
        // run is called directly, so decoding and placement happen on the caller's thread.
        new PageImageLoader(this, file).run();
    }

    protected abstract void placeImage(File file, String mimeType, int left, int top, int right, int bottom);

    public abstract void setTitle(String title);

    public abstract void fillLayout(DrawItemGroup drawList, LinkLayout layout);

    public boolean hasDrawList() {
        boolean hasDrawlist = true;
        synchronized (lock) {
            if (drawList.isEmpty()) hasDrawlist = false;
        }
        return hasDrawlist;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    protected final void updateDrawList() {
        // Builds outside the lock; unlike refresh, no listener is notified.
        DrawItemGroup drawList = buildDrawList();
        synchronized (lock) {
            this.drawList = drawList;
        }
    }

    public final void refresh() {
        DrawItemGroup drawList = buildDrawList();
        synchronized (lock) {
            this.drawList = drawList;
        }
        // The slide's selectionListener must be set, or this call fails.
        slide.selectionListener.onPageSelected(pageIndex);
    }
}
