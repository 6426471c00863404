package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.ArrayList;

/**
 * The page layout and drawing of the view (rs.rc): lays the pages of the document out one after
 * another at the current zoom (or as reflowed text in reading mode), gives each page its rect in
 * the document's device coordinates (which rs.scroll moves over), and draws the visible pages
 * from the renderer's page bitmaps into bm and onto the screen.
 *
 * Layout flags: the low 16 bits are 1 for one page at a time, 2 for a continuous run of pages;
 * 0x10000 lays the pages out left to right, 0x20000 top to bottom.
 */
public class RenderCanvas {
    public static final int LAYOUT_SINGLE_PAGE = 1;
    public static final int LAYOUT_CONTINUOUS = 2;
    public static final int LAYOUT_HORIZONTAL = 0x10000;
    public static final int LAYOUT_VERTICAL = 0x20000;

    /** Page coordinates are points; this is their "DPI" so that dev/user is the scale. */
    private static final int USER_DPI = 7200;
    private static final int REFLOW_TEXT_SIZE = 12;

    public Bitmap bm;
    public int hUserDPI;
    public int vUserDPI;
    public int hDevDPI;
    public int vDevDPI;

    private final RenderView rv;
    private final RenderState rs;
    private final float density;
    private final int pad;
    private int layout;
    private int rotation;
    private int screenWidth;
    private int screenHeight;
    private int displayWidth;
    private int displayHeight;
    private Drawable backDrawable;
    private boolean stopped;

    private boolean readMode;
    private int readingLevel = 100;
    private XYRect[] pageRects = new XYRect[0];
    private ArrayList[] reflowLines;
    private int docWidth;
    private int docHeight;
    private final Paint textPaint = new Paint();

    public RenderCanvas(RenderView rv, RenderState rs) {
        this.rv = rv;
        this.rs = rs;
        this.density = rv.getResources().getDisplayMetrics().density;
        this.pad = Math.max(1, Math.round(8 * density));
        this.layout = rs.layout;
        this.rotation = rs.rotation;
        this.screenWidth = rv.getWidth();
        this.screenHeight = rv.getHeight();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        setScale(10000);
    }

    // --------------------------------------------------------------------------------- layout

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
        layoutPages();
    }

    public boolean isSinglePageLayout() {
        return (layout & 0xffff) == LAYOUT_SINGLE_PAGE;
    }

    /**
     * Each page is shown fitted on its own, so a page change goes back to fit page.
     */
    public boolean isFitPagesLayout() {
        return isSinglePageLayout();
    }

    public boolean isHorizontalLayout() {
        return (layout & LAYOUT_HORIZONTAL) != 0;
    }

    public boolean isVerticalLayout() {
        return !isHorizontalLayout();
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        layoutPages();
    }

    public void setScreenSize(int width, int height) {
        if (width != screenWidth || height != screenHeight) {
            screenWidth = width;
            screenHeight = height;
            layoutPages();
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void updateDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void setBackDrawable(Drawable drawable) {
        backDrawable = drawable;
    }

    public int getPagePadX() {
        return pad;
    }

    public int getPagePadY() {
        return pad;
    }

    public int getOvershootX() {
        return pad;
    }

    public int getOvershootY() {
        return pad;
    }

    /**
     * The view has settled at a scroll position: has the page after the visible ones rendered
     * ahead (page mode).
     */
    public void updateScroll(XYPoint scroll) {
        if (readMode || render() == null || stopped) {
            return;
        }
        int last = 0;
        for (int p = 1; p < pageRects.length; p++) {
            XYRect r = pageRects[p];
            if (r.x < scroll.x + screenWidth && r.x + r.width > scroll.x && r.y < scroll.y + screenHeight
                    && r.y + r.height > scroll.y) {
                last = p;
            }
        }
        if (last > 0 && last < numPages()) {
            render().requestPageBitmap(last + 1, scale());
        }
    }

    /**
     * Drops the screen buffer; reset(true) also forgets the reflowed text.
     */
    public void reset(boolean full) {
        if (full) {
            reflowLines = null;
        }
    }

    public void stop() {
        stopped = true;
        bm = null;
    }

    private int numPages() {
        return rs.getNumPages();
    }

    private int curPage() {
        return Math.max(1, Math.min(rs.pageNum, numPages()));
    }

    private CpdfRender render() {
        return rs.pdfRender;
    }

    /** Size of a page in points as it is shown (with the view's rotation). */
    private XYPoint shownSize(int page) {
        XYPoint size = render() != null ? render().getPageSize(page) : new XYPoint(612, 792);
        if (rotation == 90 || rotation == 270) {
            return new XYPoint(size.y, size.x);
        }
        return size;
    }

    private float scale() {
        return hDevDPI / (float) hUserDPI;
    }

    private void setScale(int zoom) {
        hUserDPI = vUserDPI = USER_DPI;
        hDevDPI = vDevDPI = Math.max(1, Math.round(USER_DPI * (zoom / 10000f) * density));
    }

    private int zoomForScale(float s) {
        return Math.max(1, Math.round(s / density * 10000));
    }

    // ----------------------------------------------------------------------------------- zoom

    public int calcFitPageZoomLevel() {
        XYPoint size = shownSize(curPage());
        if (screenWidth <= 0 || screenHeight <= 0) {
            return 10000;
        }
        float s = Math.min((screenWidth - 2f * pad) / size.x, (screenHeight - 2f * pad) / size.y);
        return zoomForScale(s);
    }

    public int calcFitWidthZoomLevel() {
        XYPoint size = shownSize(curPage());
        if (screenWidth <= 0) {
            return 10000;
        }
        return zoomForScale((screenWidth - 2f * pad) / size.x);
    }

    public int calcFitHeightZoomLevel() {
        XYPoint size = shownSize(curPage());
        if (screenHeight <= 0) {
            return 10000;
        }
        return zoomForScale((screenHeight - 2f * pad) / size.y);
    }

    /**
     * Fit width as it would be with the screen held upright.
     */
    public int calcFitPortraitZoomLevel() {
        XYPoint size = shownSize(curPage());
        int w = Math.min(screenWidth, screenHeight);
        if (w <= 0) {
            return 10000;
        }
        return zoomForScale((w - 2f * pad) / size.x);
    }

    public int calcDefaultZoomLevel() {
        return calcFitWidthZoomLevel();
    }

    /**
     * The zoom at which a rect of width x height pixels at the current zoom fills the screen.
     */
    public int calcFitZoomLevel(int width, int height) {
        int cur = zoomForScale(scale());
        if (width <= 0 || height <= 0) {
            return cur;
        }
        float f = Math.min(screenWidth / (float) width, screenHeight / (float) height);
        return Math.round(cur * f);
    }

    /**
     * Lays the pages out for page mode at a zoom level (a code 0..3 or a percent times 100).
     */
    public void calcPage(int zoom, int page) {
        readMode = false;
        int level = zoom;
        if (zoom == 0) {
            level = calcFitPageZoomLevel();
        } else if (zoom == 1) {
            level = calcFitWidthZoomLevel();
        } else if (zoom == 2) {
            level = calcFitHeightZoomLevel();
        } else if (zoom == 3) {
            level = calcFitPortraitZoomLevel();
        }
        setScale(level);
        layoutPages();
    }

    /**
     * Lays the pages out for reading mode: their text reflowed to the given width at the given
     * text size level (percent).
     */
    public void calcReflow(int level, int page, int width, int height, boolean blocked) {
        readMode = true;
        readingLevel = level;
        if (width > 0 && height > 0) {
            screenWidth = width;
            screenHeight = height;
        }
        reflowLines = null;
        setScale(10000);
        layoutPages();
    }

    private float lineHeight() {
        textPaint.setTextSize(REFLOW_TEXT_SIZE * density * readingLevel / 100f);
        return textPaint.getFontSpacing();
    }

    /** The reflowed lines of a page: its words wrapped to the screen width. */
    private ArrayList reflow(int page) {
        if (reflowLines == null || reflowLines.length != numPages() + 1) {
            reflowLines = new ArrayList[numPages() + 1];
        }
        if (reflowLines[page] == null) {
            ArrayList lines = new ArrayList();
            lineHeight();
            float maxWidth = Math.max(1, screenWidth - 4 * pad);
            String text = render() != null ? render().getPageText(page) : "";
            String[] paragraphs = text.split("\n");
            for (int i = 0; i < paragraphs.length; i++) {
                String rest = paragraphs[i].trim();
                while (rest.length() > 0) {
                    int n = textPaint.breakText(rest, true, maxWidth, null);
                    if (n < rest.length()) {
                        int space = rest.lastIndexOf(' ', n);
                        if (space > 0) {
                            n = space;
                        }
                    }
                    n = Math.max(1, n);
                    lines.add(rest.substring(0, n).trim());
                    rest = rest.substring(n).trim();
                }
            }
            reflowLines[page] = lines;
        }
        return reflowLines[page];
    }

    private void layoutPages() {
        int n = numPages();
        pageRects = new XYRect[n + 1];
        boolean horizontal = isHorizontalLayout();
        int pos = pad;
        int across = 0;
        for (int p = 1; p <= n; p++) {
            int w;
            int h;
            if (readMode) {
                float lh = lineHeight();
                w = Math.max(1, screenWidth);
                h = Math.max(Math.round(reflow(p).size() * lh) + 4 * pad, Math.max(1, screenHeight / 4));
                if (horizontal) {
                    h = Math.max(h, screenHeight);
                }
            } else {
                XYPoint size = shownSize(p);
                w = Math.max(1, Math.round(size.x * scale()));
                h = Math.max(1, Math.round(size.y * scale()));
            }
            if (horizontal) {
                pageRects[p] = new XYRect(pos, 0, w, h);
                pos += w + pad;
                across = Math.max(across, h);
            } else {
                pageRects[p] = new XYRect(0, pos, w, h);
                pos += h + pad;
                across = Math.max(across, w);
            }
        }
        // centre the pages across the layout
        if (horizontal) {
            docWidth = pos;
            docHeight = Math.max(across + 2 * pad, screenHeight);
            for (int p = 1; p <= n; p++) {
                pageRects[p].y = (docHeight - pageRects[p].height) / 2;
            }
        } else {
            docHeight = pos;
            docWidth = Math.max(across + (readMode ? 0 : 2 * pad), screenWidth);
            for (int p = 1; p <= n; p++) {
                pageRects[p].x = (docWidth - pageRects[p].width) / 2;
            }
        }
    }

    // -------------------------------------------------------------------------------- queries

    public XYRect getDevRect(int page) {
        if (page < 1 || page >= pageRects.length) {
            return new XYRect(0, 0, Math.max(1, screenWidth), Math.max(1, screenHeight));
        }
        XYRect r = pageRects[page];
        return new XYRect(r.x, r.y, r.width, r.height);
    }

    /**
     * The page in page coordinates (points).
     */
    public XYRect getUserRect(int page, boolean readMode) {
        XYPoint size = render() != null ? render().getPageSize(page) : new XYPoint(612, 792);
        return new XYRect(0, 0, size.x, size.y);
    }

    public XYPoint getScrollRange() {
        return new XYPoint(docWidth, docHeight);
    }

    /**
     * The page with the largest part on screen at a scroll position (null: the current one).
     */
    public int getMostVisiblePage(XYPoint at) {
        XYPoint s = at != null ? at : rs.scroll;
        int best = curPage();
        long bestArea = -1;
        for (int p = 1; p < pageRects.length; p++) {
            XYRect r = pageRects[p];
            long w = Math.min(r.x + r.width, s.x + screenWidth) - Math.max(r.x, s.x);
            long h = Math.min(r.y + r.height, s.y + screenHeight) - Math.max(r.y, s.y);
            if (w > 0 && h > 0 && w * h > bestArea) {
                bestArea = w * h;
                best = p;
            }
        }
        return best;
    }

    /**
     * The page under a point of the screen, or the most visible page.
     */
    public int getPageFromPoint(XYPoint pt) {
        int x = rs.scroll.x + pt.x;
        int y = rs.scroll.y + pt.y;
        for (int p = 1; p < pageRects.length; p++) {
            XYRect r = pageRects[p];
            if (x >= r.x && x < r.x + r.width && y >= r.y && y < r.y + r.height) {
                return p;
            }
        }
        return getMostVisiblePage(null);
    }

    // ------------------------------------------------------------------- reading mode screens

    public XYPoint getFirstReflowPos() {
        XYRect r = getDevRect(curPage());
        return isHorizontalLayout() ? new XYPoint(r.x, 0) : new XYPoint(0, r.y);
    }

    public XYPoint getLastReflowPos() {
        XYRect r = getDevRect(curPage());
        if (isHorizontalLayout()) {
            return new XYPoint(Math.max(r.x, r.x + r.width - screenWidth), 0);
        }
        return new XYPoint(0, Math.max(r.y, r.y + r.height - screenHeight));
    }

    /**
     * The next screenful of the current page in reading mode (one line overlapping), or null at
     * its end.
     */
    public XYPoint getNextReflowPos(XYPoint pos) {
        XYRect r = getDevRect(curPage());
        int step = Math.max(1, screenHeight - Math.round(lineHeight()));
        if (isHorizontalLayout()) {
            return pos.x + screenWidth < r.x + r.width ? new XYPoint(pos.x + screenWidth, pos.y) : null;
        }
        return pos.y + screenHeight < r.y + r.height ? new XYPoint(pos.x, pos.y + step) : null;
    }

    public XYPoint getPrevReflowPos(XYPoint pos) {
        XYRect r = getDevRect(curPage());
        int step = Math.max(1, screenHeight - Math.round(lineHeight()));
        if (isHorizontalLayout()) {
            return pos.x > r.x ? new XYPoint(Math.max(r.x, pos.x - screenWidth), pos.y) : null;
        }
        return pos.y > r.y ? new XYPoint(pos.x, Math.max(r.y, pos.y - step)) : null;
    }

    // -------------------------------------------------------------------------------- drawing

    /**
     * Draws the pages visible at a scroll position into bm and bm onto the canvas; msg (if any)
     * is written over the current page. Pages whose bitmap isn't ready yet are drawn blank and
     * asked of the renderer.
     */
    public void drawPages(Canvas canvas, XYPoint at, String msg, boolean displayMode) {
        int w = canvas.getWidth() > 0 ? canvas.getWidth() : screenWidth;
        int h = canvas.getHeight() > 0 ? canvas.getHeight() : screenHeight;
        if (w <= 0 || h <= 0 || stopped) {
            return;
        }
        if (bm == null || bm.getWidth() != w || bm.getHeight() != h) {
            bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(bm);
        if (backDrawable != null) {
            backDrawable.setBounds(0, 0, w, h);
            backDrawable.draw(c);
        } else {
            c.drawColor(rv.getBackgroundColor());
        }
        Paint paper = new Paint();
        paper.setColor(readMode || render() == null ? Color.WHITE : render().getColorMode().bgColor);
        Paint bmPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float s = scale();
        for (int p = 1; p < pageRects.length; p++) {
            XYRect r = pageRects[p];
            Rect dst = new Rect(r.x - at.x, r.y - at.y, r.x - at.x + r.width, r.y - at.y + r.height);
            if (dst.right <= 0 || dst.bottom <= 0 || dst.left >= w || dst.top >= h) {
                continue;
            }
            c.drawRect(dst, paper);
            if (readMode) {
                drawReflow(c, p, dst);
                continue;
            }
            Bitmap page = render().getPageBitmap(p, s);
            if (page == null) {
                render().requestPageBitmap(p, s);
                continue;
            }
            Matrix m = new Matrix();
            XYPoint size = render().getPageSize(p);
            m.postScale(size.x * s / page.getWidth(), size.y * s / page.getHeight());
            m.postRotate(rotation);
            if (rotation == 90) {
                m.postTranslate(dst.right, dst.top);
            } else if (rotation == 180) {
                m.postTranslate(dst.right, dst.bottom);
            } else if (rotation == 270) {
                m.postTranslate(dst.left, dst.bottom);
            } else {
                m.postTranslate(dst.left, dst.top);
            }
            c.drawBitmap(page, m, bmPaint);
        }
        if (msg != null) {
            XYRect r = getDevRect(curPage());
            Rect dst = new Rect(r.x - at.x, r.y - at.y, r.x - at.x + r.width, r.y - at.y + r.height);
            Utils.drawMsg(c, dst, msg);
        }
        canvas.drawBitmap(bm, 0, 0, null);
    }

    private void drawReflow(Canvas c, int page, Rect dst) {
        float lh = lineHeight();
        ArrayList lines = reflow(page);
        float y = dst.top + 2 * pad - textPaint.ascent();
        for (int i = 0; i < lines.size(); i++) {
            c.drawText((String) lines.get(i), dst.left + 2 * pad, y, textPaint);
            y += lh;
        }
    }
}
