/*
 * Loads a PDF with PDFBox and keeps per-page caches (text with a box per character, link rects,
 * rendered bitmaps) in arrays indexed from 1 and a size-bounded map. Data tied to the open
 * document is guarded by lock, while the job queue, the worker reference and the closed flag are
 * guarded by the queue object itself. loadFile must succeed before other calls return real data;
 * until then they fall back to defaults such as empty vectors, null or a Letter-size page.
 * loadPdfPage and requestPageBitmap enqueue jobs that a single lazily started daemon thread
 * drains, rendering outside the queue lock and reporting to the observer as each stage completes.
 * The current scale set by setPdfPageZoom is what isPageCached looks up.
 */
package com.qo.android.am.pdflib.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.qo.android.am.pdflib.app.PDFHandler;
import com.qo.android.am.pdflib.blocker.BlockObj;
import com.qo.android.am.pdflib.blocker.ObjRange;
import com.qo.android.am.pdflib.blocker.PageRect;
import com.qo.android.am.pdflib.render.ColorMode;
import com.qo.android.am.pdflib.render.RgxFontDict;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * The PDF engine the viewer talks to, written over Apache PDFBox: it opens a document, renders
 * its pages into bitmaps on a worker thread, extracts their text and links, and answers the
 * viewer's questions about them.
 *
 * Page coordinates ("user" coordinates of the viewer) are PDF points in the page's displayed
 * orientation, with the origin at the top left of the crop box. The viewer scales them by
 * hDevDPI / hUserDPI to get device pixels. Pages are numbered from 1.
 *
 * Events sent to the observer (PDFHandler.pdfUpdate): 3 = document ready (from loadFile),
 * 5 = page text known (page blocked), 6 = page links known (page linkified), 7 = page bitmap
 * ready (page finished), 8 = a bitmap of another page is ready; arg is the page number.
 */
public class CpdfRender {
    /**
     * Event codes are passed as the first argument of PDFHandler.pdfUpdate; the second argument is
     * the page number, or 0 for EVENT_DOC_READY.
     */
    public static final int EVENT_DOC_READY = 3;
    public static final int EVENT_PAGE_BLOCKED = 5;
    public static final int EVENT_PAGE_LINKIFIED = 6;
    public static final int EVENT_PAGE_FINISHED = 7;
    public static final int EVENT_PAGE_CACHED = 8;

    /**
     * Monitor for document, renderer, numPages, the per-page arrays, the bitmap map and its byte
     * count; PDFBox objects are only touched while holding it.
     */
    private final Object lock = new Object();
    /**
     * Byte budget for the bitmap map; trimCache evicts above it.
     */
    private final int cacheBytes;
    private final int border;
    /**
     * Never null after construction, because a null argument is replaced with a new ColorMode; its
     * identity is part of every cache key.
     */
    private ColorMode colorMode;
    private PDFHandler observer;
    private boolean linksEnabled;

    private PDDocument document;
    private PDFRenderer renderer;
    private int numPages;
    /**
     * Text extracted per page, indexed by page number with slot 0 unused; null until the page is
     * first asked for.
     */
    private PageText[] texts;
    /**
     * Link PageRects per page, built once on first request and then reused.
     */
    private Vector[] links;
    /**
     * True for a page whose last render produced no bitmap; set by renderJob.
     */
    private boolean[] pageErrors;

    /** Page bitmaps by key "page:scale:colour", least recently used first. */
    private final LinkedHashMap bitmaps = new LinkedHashMap(16, 0.75f, true);
    /**
     * Sum of getByteCount of every cached bitmap; each put, remove and clear must adjust it so
     * trimCache compares the real total.
     */
    private int bitmapBytes;

    /**
     * Pending render jobs; jobs for the current page sit at the front and background jobs at the
     * back. The Vector also serves as the monitor for worker and closed.
     */
    private final Vector queue = new Vector();
    /**
     * Non-null while a render thread is running; work() sets it back to null when it exits, so the
     * next request starts a fresh thread.
     */
    private Thread worker;
    private int priority = Thread.NORM_PRIORITY;
    /**
     * Set by close() to stop queued work and to silence notifications; open() clears it again.
     */
    private boolean closed;

    /** Scale of the current page (device pixels per page point) and the current page. */
    private float curScale;
    private int curPage;

    public CpdfRender(RgxFontDict fontDict, int exportCacheSize, int border, int maxObjects,
            int renderCacheSize, boolean largeMemory, ColorMode colorMode) {
        // pages kept as bitmaps: the export and the render cache together, at least two A4
        // pages at 200%
        this.cacheBytes = Math.max(exportCacheSize + renderCacheSize, 32000000);
        this.border = border;
        this.colorMode = colorMode != null ? colorMode : new ColorMode();
    }

    // ---------------------------------------------------------------------------------- opening

    public void loadFile(String path, String password, PDFHandler observer) throws BadCatalogException,
            DamagedException, EncryptedException, OpenFileException {
        File file = path != null ? new File(path) : null;
        // Missing, non-regular or unreadable files fail here with OpenFileException, before PDFBox
        // is involved.
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new OpenFileException("can't open " + path);
        }
        PDDocument doc;
        try {
            // A null password is passed as the empty string, which lets documents that have only
            // an owner password open.
            doc = Loader.loadPDF(file, password != null ? password : "");
        } catch (InvalidPasswordException e) {
            throw new EncryptedException(e.getMessage());
        } catch (IOException e) {
            // throwOpenError always throws; the return only satisfies definite assignment of doc.
            throwOpenError(e);
            return;
        }
        open(doc, observer);
    }

    public void loadFile(RandomAccessFile file, String password, PDFHandler observer) throws BadCatalogException,
            DamagedException, EncryptedException, OpenFileException {
        // Reads the whole file into memory. The length is cast to int, and seek(0) makes the read
        // start at the beginning wherever the file pointer was.
        byte[] data;
        try {
            data = new byte[(int) file.length()];
            file.seek(0);
            file.readFully(data);
        } catch (IOException e) {
            throw new OpenFileException(e.getMessage());
        }
        PDDocument doc;
        try {
            doc = Loader.loadPDF(data, password != null ? password : "");
        } catch (InvalidPasswordException e) {
            throw new EncryptedException(e.getMessage());
        } catch (IOException e) {
            throwOpenError(e);
            return;
        }
        open(doc, observer);
    }

    /**
     * Sorts a PDFBox load failure by its message: one starting with "No security handler" becomes
     * EncryptedException and sets the PDFError flag, and anything else becomes DamagedException.
     * String.valueOf turns a null message into "null", so startsWith cannot fail.
     */
    private static void throwOpenError(IOException e) throws EncryptedException, DamagedException {
        String msg = String.valueOf(e.getMessage());
        if (msg.startsWith("No security handler")) {
            PDFError.nonStandardSecurityHandler = true;
            throw new EncryptedException(msg);
        }
        PDFError.error(-1, msg);
        throw new DamagedException(msg);
    }

    private void open(PDDocument doc, PDFHandler observer) throws BadCatalogException {
        int pages;
        try {
            // A null catalog or a runtime failure while counting pages both count as zero pages,
            // and zero pages reject the document.
            pages = doc.getDocumentCatalog() != null ? doc.getNumberOfPages() : 0;
        } catch (RuntimeException e) {
            pages = 0;
        }
        if (pages <= 0) {
            try {
                // A rejected document is closed here, because nothing else keeps a reference to
                // it.
                doc.close();
            } catch (IOException e) {
            }
            throw new BadCatalogException("no pages");
        }
        synchronized (lock) {
            document = doc;
            renderer = new PDFRenderer(doc);
            numPages = pages;
            // Arrays get one extra slot so that page numbers from 1 to pages index them directly.
            texts = new PageText[pages + 1];
            links = new Vector[pages + 1];
            pageErrors = new boolean[pages + 1];
            // Reopens the queue in case close() was called on an earlier document.
            closed = false;
        }
        this.observer = observer;
        if (observer != null) {
            // Sent on the calling thread, after the fields are set, so the observer can query
            // pages at once.
            observer.pdfUpdate(EVENT_DOC_READY, 0);
        }
    }

    public void setPdfObserver(PDFHandler observer) {
        this.observer = observer;
    }

    public void enableLinks(boolean enable) {
        linksEnabled = enable;
    }

    /**
     * Sets the priority of the render thread and returns the one it had.
     */
    public int setPriority(int newPriority) {
        int old = priority;
        priority = newPriority;
        // worker is read once because work() may set it to null at any moment.
        Thread t = worker;
        if (t != null) {
            t.setPriority(newPriority);
        }
        return old;
    }

    public void close() {
        // The queue is shut first, so the worker takes no new job. Then the document is closed
        // under lock; a render that starts afterwards finds renderer null and produces no bitmap.
        synchronized (queue) {
            closed = true;
            queue.clear();
            queue.notifyAll();
        }
        synchronized (lock) {
            if (document != null) {
                try {
                    document.close();
                } catch (IOException e) {
                }
            }
            document = null;
            renderer = null;
            bitmaps.clear();
            bitmapBytes = 0;
        }
    }

    public int getNumPages() {
        return numPages;
    }

    // ------------------------------------------------------------------------------ information

    private PDDocumentInformation info() {
        synchronized (lock) {
            return document != null ? document.getDocumentInformation() : null;
        }
    }

    public String getTitle() {
        PDDocumentInformation info = info();
        return info != null ? info.getTitle() : null;
    }

    public String getAuthor() {
        PDDocumentInformation info = info();
        return info != null ? info.getAuthor() : null;
    }

    public String getSubject() {
        PDDocumentInformation info = info();
        return info != null ? info.getSubject() : null;
    }

    public String getKeywords() {
        PDDocumentInformation info = info();
        return info != null ? info.getKeywords() : null;
    }

    public GregorianCalendar getModDate() {
        PDDocumentInformation info = info();
        Calendar c = info != null ? info.getModificationDate() : null;
        if (c == null) {
            return null;
        }
        // A non-Gregorian Calendar is converted by copying its time zone and instant into a new
        // GregorianCalendar.
        if (c instanceof GregorianCalendar) {
            return (GregorianCalendar) c;
        }
        GregorianCalendar g = new GregorianCalendar(c.getTimeZone());
        g.setTimeInMillis(c.getTimeInMillis());
        return g;
    }

    public boolean okToPrint() {
        synchronized (lock) {
            return document != null && document.getCurrentAccessPermission().canPrint();
        }
    }

    public boolean okToExtractText() {
        synchronized (lock) {
            return document != null && document.getCurrentAccessPermission().canExtractContent();
        }
    }

    // ---------------------------------------------------------------------------------- outline

    /**
     * The top-level outline items (of OutlineItem), or null when the document has no outline.
     */
    public Vector getOutline() {
        synchronized (lock) {
            if (document == null) {
                return null;
            }
            // Only the top level is built now; each item reads its children on demand through its
            // OutlineSource.
            PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
            return outline != null ? outlineKids(outline) : null;
        }
    }

    private Vector outlineKids(PDOutlineNode node) {
        Vector v = new Vector();
        // An explicit destination on the item is used in preference to its action. If resolving
        // throws, the error is reported and the item is still listed with a null action.
        for (PDOutlineItem item : node.children()) {
            // Final copy captured by the anonymous OutlineSource, whose methods run later,
            // possibly on another thread.
            final PDOutlineItem pdItem = item;
            LinkAction action = null;
            try {
                PDDestination dest = item.getDestination();
                action = dest != null ? linkAction(dest) : linkAction(item.getAction());
            } catch (IOException e) {
                PDFError.error(-1, e.getMessage());
            }
            v.addElement(new OutlineItem(item.getTitle(), action, new OutlineItem.OutlineSource() {
                public boolean hasKids() {
                    return pdItem.hasChildren();
                }

                public Vector readKids() {
                    // readKids runs after getOutline has returned, so it takes the lock again
                    // before touching PDFBox objects.
                    synchronized (lock) {
                        return outlineKids(pdItem);
                    }
                }
            }));
        }
        return v;
    }

    /**
     * GoTo actions resolve through their destination and URI actions become LinkURI; any other
     * action kind yields null, and callers drop links with a null action.
     */
    private LinkAction linkAction(PDAction action) throws IOException {
        if (action instanceof PDActionGoTo) {
            return linkAction(((PDActionGoTo) action).getDestination());
        } else if (action instanceof PDActionURI) {
            return new LinkURI(((PDActionURI) action).getURI());
        }
        return null;
    }

    private LinkAction linkAction(PDDestination dest) throws IOException {
        if (dest instanceof PDNamedDestination) {
            // A named destination is looked up in the catalog, and may resolve to null, which
            // fails the check below.
            dest = document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
        }
        if (!(dest instanceof PDPageDestination)) {
            return null;
        }
        PDPageDestination pd = (PDPageDestination) dest;
        // retrievePageNumber is zero-based and negative when the page is not in the document; the
        // +1 below converts to this class's numbering.
        int page = pd.retrievePageNumber();
        if (page < 0) {
            return null;
        }
        // Coordinates a destination kind does not carry stay at -1, which cvtScaledUserToDev reads
        // as the page's left or top edge.
        int left = -1;
        int top = -1;
        if (pd instanceof PDPageXYZDestination) {
            left = ((PDPageXYZDestination) pd).getLeft();
            top = ((PDPageXYZDestination) pd).getTop();
        } else if (pd instanceof PDPageFitWidthDestination) {
            top = ((PDPageFitWidthDestination) pd).getTop();
        } else if (pd instanceof PDPageFitHeightDestination) {
            left = ((PDPageFitHeightDestination) pd).getLeft();
        } else if (pd instanceof PDPageFitRectangleDestination) {
            left = ((PDPageFitRectangleDestination) pd).getLeft();
            top = ((PDPageFitRectangleDestination) pd).getTop();
        }
        return new LinkGoTo(page + 1, left, top);
    }

    // -------------------------------------------------------------------------------- geometry

    private PDPage page(int pageNum) {
        // Caller must hold lock and pass a page from 1 to numPages.
        return document.getPage(pageNum - 1);
    }

    /**
     * Width and height of a page in points, as it is displayed (its /Rotate applied).
     */
    public XYPoint getPageSize(int pageNum) {
        synchronized (lock) {
            if (document == null || pageNum < 1 || pageNum > numPages) {
                // Fallback size of 612 x 792 points for an unopened document or a page out of
                // range.
                return new XYPoint(612, 792);
            }
            PDPage p = page(pageNum);
            PDRectangle box = p.getCropBox();
            int w = Math.round(box.getWidth());
            int h = Math.round(box.getHeight());
            // Example: a 595.3 x 841.9 crop box with /Rotate 90 rounds to 595 x 842 and is
            // returned swapped as (842, 595).
            int rot = normRotation(p.getRotation());
            return (rot == 90 || rot == 270) ? new XYPoint(h, w) : new XYPoint(w, h);
        }
    }

    private static int normRotation(int r) {
        // Brings any multiple of 90 into 0..270: -90 gives 270, and 450 gives 90.
        r %= 360;
        return r < 0 ? r + 360 : r;
    }

    /**
     * PDF user space (points, origin at the bottom left of the media) to page coordinates.
     */
    private XYPoint userToPage(PDPage p, float x, float y) {
        // Uses the crop box so that (0,0) is the visible top left. Example with box 0,0,612,792
        // and point (100, 700): rotation 0 gives (100, 92), and rotation 180 gives (512, 700).
        PDRectangle box = p.getCropBox();
        float llx = box.getLowerLeftX(), lly = box.getLowerLeftY();
        float urx = box.getUpperRightX(), ury = box.getUpperRightY();
        float px, py;
        switch (normRotation(p.getRotation())) {
            case 90:
                px = y - lly;
                py = x - llx;
                break;
            case 180:
                px = urx - x;
                py = y - lly;
                break;
            case 270:
                px = ury - y;
                py = urx - x;
                break;
            default:
                px = x - llx;
                py = ury - y;
                break;
        }
        return new XYPoint(Math.round(px), Math.round(py));
    }

    private XYRect userRectToPage(PDPage p, PDRectangle r) {
        XYPoint a = userToPage(p, r.getLowerLeftX(), r.getLowerLeftY());
        XYPoint b = userToPage(p, r.getUpperRightX(), r.getUpperRightY());
        // Both corners are mapped separately, and min plus abs re-normalise the rect because
        // rotation can swap which corner ends up top left.
        return new XYRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
    }

    /**
     * A point of PDF user space (as a link destination gives it; -1 leaves a coordinate at the
     * page's left or top edge) in page coordinates.
     */
    public XYPoint cvtScaledUserToDev(int x, int y, int pageNum) {
        synchronized (lock) {
            if (document == null) {
                return new XYPoint(0, 0);
            }
            PDPage p = page(pageNum);
            PDRectangle box = p.getCropBox();
            // -1 means "no coordinate" and stands for the crop box's left or top edge. With an
            // unrotated page and (-1, -1), this yields (0, 0).
            float ux = x == -1 ? box.getLowerLeftX() : x;
            float uy = y == -1 ? box.getUpperRightY() : y;
            XYPoint pt = userToPage(p, ux, uy);
            XYPoint size = getPageSize(pageNum);
            // Clamped into the displayed page so a destination outside the crop box still scrolls
            // to a point on the page.
            pt.x = Math.max(0, Math.min(pt.x, size.x));
            pt.y = Math.max(0, Math.min(pt.y, size.y));
            return pt;
        }
    }

    // ----------------------------------------------------------------------------------- links

    /**
     * The links of a page (of PageRect: type 3 with link for a place in the document, type 4 with
     * str for a URI), in page coordinates.
     */
    public Vector getLinkRects(boolean readMode, int pageNum) {
        synchronized (lock) {
            if (document == null || pageNum < 1 || pageNum > numPages) {
                return new Vector();
            }
            // Built once per page and cached. When links are disabled at that moment, the cached
            // list is empty.
            if (links[pageNum] == null) {
                Vector v = new Vector();
                if (linksEnabled) {
                    PDPage p = page(pageNum);
                    try {
                        for (PDAnnotation a : p.getAnnotations()) {
                            if (!(a instanceof PDAnnotationLink)) {
                                continue;
                            }
                            PDAnnotationLink link = (PDAnnotationLink) a;
                            LinkAction action;
                            try {
                                PDDestination dest = link.getDestination();
                                // As in the outline, a destination is preferred over an action. A
                                // failing annotation is reported and skipped without ending the
                                // loop.
                                action = dest != null ? linkAction(dest) : linkAction(link.getAction());
                            } catch (IOException e) {
                                PDFError.error(-1, e.getMessage());
                                continue;
                            }
                            if (action == null || link.getRectangle() == null) {
                                continue;
                            }
                            Vector rects = new Vector();
                            rects.addElement(userRectToPage(p, link.getRectangle()));
                            // The type comes from the action kind, and the payload field from the
                            // class: URI links carry their text in str, and others carry the
                            // action in link.
                            PageRect pr = new PageRect(rects, action.getKind() == LinkAction.URI ? 4 : 3);
                            if (action instanceof LinkURI) {
                                pr.str = ((LinkURI) action).getURI();
                            } else {
                                pr.link = action;
                            }
                            v.addElement(pr);
                        }
                    } catch (IOException e) {
                        PDFError.error(-1, e.getMessage());
                    }
                }
                links[pageNum] = v;
            }
            // A copy is returned so callers cannot change the cached list.
            return new Vector(links[pageNum]);
        }
    }

    // ------------------------------------------------------------------------------------- text

    /**
     * The text of a page and the box of each of its characters (null for the spaces and line
     * ends the extraction puts between words and lines).
     */
    static class PageText {
        /**
         * text and boxes grow in step, so box(i) belongs to text.charAt(i) for every i; the word
         * and line separators add a null box.
         */
        final StringBuilder text = new StringBuilder();
        final ArrayList boxes = new ArrayList();

        XYRect box(int i) {
            return (XYRect) boxes.get(i);
        }
    }

    private PageText pageText(int pageNum) {
        synchronized (lock) {
            if (document == null || pageNum < 1 || pageNum > numPages) {
                return new PageText();
            }
            if (texts[pageNum] == null) {
                final PageText pt = new PageText();
                try {
                    // Text is collected through the overridden callbacks; the stripper's own
                    // output goes to a StringWriter that is thrown away.
                    PDFTextStripper stripper = new PDFTextStripper() {
                        protected void writeString(String s, List<TextPosition> positions) {
                            for (TextPosition tp : positions) {
                                String u = tp.getUnicode();
                                // The Dir/DirAdj values have the origin at the top left with y at
                                // the baseline, so subtracting the height gives the top edge.
                                // Width and height are at least 1, so every box can be hit.
                                XYRect r = new XYRect(Math.round(tp.getXDirAdj()),
                                        Math.round(tp.getYDirAdj() - tp.getHeightDir()),
                                        Math.max(1, Math.round(tp.getWidthDirAdj())),
                                        Math.max(1, Math.round(tp.getHeightDir())));
                                // A glyph that maps to several characters, such as a ligature,
                                // gives each of them the same box.
                                for (int i = 0; i < u.length(); i++) {
                                    pt.text.append(u.charAt(i));
                                    pt.boxes.add(r);
                                }
                            }
                        }

                        protected void writeWordSeparator() {
                            pt.text.append(' ');
                            pt.boxes.add(null);
                        }

                        protected void writeLineSeparator() {
                            pt.text.append('\n');
                            pt.boxes.add(null);
                        }
                    };
                    // Orders text by position rather than by content-stream order, so indices
                    // follow reading order.
                    stripper.setSortByPosition(true);
                    stripper.setStartPage(pageNum);
                    stripper.setEndPage(pageNum);
                    stripper.writeText(document, new StringWriter());
                } catch (IOException e) {
                    PDFError.error(-1, e.getMessage());
                }
                // Cached even when extraction failed partway, so a broken page is not re-extracted
                // on every call.
                texts[pageNum] = pt;
            }
            return texts[pageNum];
        }
    }

    public String getPageText(int pageNum) {
        return pageText(pageNum).text.toString();
    }

    public boolean isTextAtPoint(Point pt, boolean readMode, int pageNum) {
        return charAt(pageText(pageNum), pt, 0) != -1;
    }

    /**
     * Index of the character whose box holds the point (grown by slop points), or -1.
     */
    private static int charAt(PageText t, Point pt, int slop) {
        // Linear scan that returns the lowest matching index; null separator boxes never match.
        for (int i = 0; i < t.boxes.size(); i++) {
            XYRect r = t.box(i);
            if (r != null && pt.x >= r.x - slop && pt.x <= r.x + r.width + slop && pt.y >= r.y - slop
                    && pt.y <= r.y + r.height + slop) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the character nearest to the point in reading order: the first one on the line
     * of the point at or after it, or the closest one when no line holds the point.
     */
    private static int nearestChar(PageText t, Point pt) {
        int hit = charAt(t, pt, 0);
        if (hit != -1) {
            return hit;
        }
        int best = -1;
        long bestDist = Long.MAX_VALUE;
        for (int i = 0; i < t.boxes.size(); i++) {
            XYRect r = t.box(i);
            if (r == null) {
                continue;
            }
            // dx and dy are the gaps from the point to the box's edges, zero on an axis where the
            // point lies within the box.
            long dx = pt.x < r.x ? r.x - pt.x : (pt.x > r.x + r.width ? pt.x - r.x - r.width : 0);
            long dy = pt.y < r.y ? r.y - pt.y : (pt.y > r.y + r.height ? pt.y - r.y - r.height : 0);
            // The vertical gap is weighted 4 in squared distance, that is, twice per unit.
            // Example: a box 10 to the side scores 100 and a box 6 below scores 144, so the side
            // box wins. A tie keeps the earlier index.
            long d = dx * dx + dy * dy * 4;
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    public ObjRange getObjRangeFromPoints(Point pt0, Point pt1, boolean allowEmpty, boolean readMode,
            boolean word, int pageNum) {
        PageText t = pageText(pageNum);
        // An empty page yields null rather than a range.
        if (t.text.length() == 0) {
            return null;
        }
        int a = nearestChar(t, pt0);
        int b = nearestChar(t, pt1);
        if (a == -1 || b == -1) {
            return null;
        }
        // Points may be given in either order; the range always runs from the lower index.
        if (a > b) {
            int s = a;
            a = b;
            b = s;
        }
        if (word) {
            // Widens to whole words; separators are whitespace too. Example: in "hello world", a =
            // b = 2 widens to 0..4.
            while (a > 0 && !Character.isWhitespace(t.text.charAt(a - 1))) {
                a--;
            }
            while (b < t.text.length() - 1 && !Character.isWhitespace(t.text.charAt(b + 1))) {
                b++;
            }
        }
        return new ObjRange(a, b);
    }

    /**
     * The boxes of the characters of a range, merged into one rect per line; str holds the text
     * when withText is set.
     */
    public PageRect getPageRectFromObjRange(ObjRange range, boolean withText, boolean readMode, int pageNum) {
        if (range == null) {
            return null;
        }
        PageText t = pageText(pageNum);
        // The range is clamped to the page text, and one lying fully outside it yields null.
        int start = Math.max(0, range.start);
        int end = Math.min(t.boxes.size() - 1, range.end);
        if (start > end) {
            return null;
        }
        Vector rects = new Vector();
        Vector modes = new Vector();
        XYRect line = null;
        for (int i = start; i <= end; i++) {
            XYRect r = t.box(i);
            if (r == null) {
                continue;
            }
            // A box joins the open line rect when it overlaps it vertically and does not start
            // left of it. Example: boxes at x 10, 20, 5 on one row give two rects, because the
            // third moves left.
            boolean sameLine = line != null && r.y < line.y + line.height && r.y + r.height > line.y
                    && r.x >= line.x;
            if (sameLine) {
                int right = Math.max(line.x + line.width, r.x + r.width);
                int bottom = Math.max(line.y + line.height, r.y + r.height);
                // line is the same object stored in rects, so changing it in place updates the
                // entry already added.
                line.y = Math.min(line.y, r.y);
                line.width = right - line.x;
                line.height = bottom - line.y;
            } else {
                line = new XYRect(r.x, r.y, r.width, r.height);
                rects.addElement(line);
                // Each rect is marked horizontal, since extraction here gives no writing mode.
                modes.addElement(Integer.valueOf(0));
            }
        }
        if (rects.isEmpty()) {
            return null;
        }
        PageRect pr = new PageRect(rects, 1);
        pr.wModes = modes;
        if (withText) {
            // The text covers the clamped range, separators included, even where their null boxes
            // added no rect.
            pr.str = t.text.substring(start, end + 1);
        }
        return pr;
    }

    public PageRect getPageRectFromTextRects(Vector rects, boolean withText, boolean readMode, int pageNum) {
        if (rects == null || rects.isEmpty()) {
            return null;
        }
        // The caller's rects are copied, and every one is given writing mode 0.
        PageRect pr = new PageRect(new Vector(rects), 1);
        pr.wModes = new Vector();
        for (int i = 0; i < rects.size(); i++) {
            pr.wModes.addElement(Integer.valueOf(0));
        }
        return pr;
    }

    public PageRect getPageRectFromImageRects(Vector rects, boolean readMode, int pageNum) {
        if (rects == null || rects.isEmpty()) {
            return null;
        }
        return new PageRect(new Vector(rects), 2);
    }

    /**
     * The image drawn at a point of the page, or null.
     */
    public BlockObj getImageBlockObjFromPoint(Point pt, boolean readMode, int pageNum) {
        synchronized (lock) {
            if (document == null) {
                return null;
            }
            final PDPage p = page(pageNum);
            final ArrayList found = new ArrayList();
            try {
                // Runs a graphics engine over the page only to see image draws; the path and clip
                // callbacks are no-ops because nothing else is collected.
                new PDFGraphicsStreamEngine(p) {
                    public void drawImage(PDImage image) {
                        // the unit square mapped by the current transformation matrix
                        org.apache.pdfbox.util.Matrix m = getGraphicsState().getCurrentTransformationMatrix();
                        // An image fills the unit square of its transformation matrix, so the box
                        // around its four mapped corners, in page coordinates, is its area on the
                        // page.
                        float[][] corners = {{0, 0}, {1, 0}, {0, 1}, {1, 1}};
                        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
                        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
                        for (int i = 0; i < corners.length; i++) {
                            Point2D.Float q = m.transformPoint(corners[i][0], corners[i][1]);
                            XYPoint d = userToPage(p, q.x, q.y);
                            minX = Math.min(minX, d.x);
                            minY = Math.min(minY, d.y);
                            maxX = Math.max(maxX, d.x);
                            maxY = Math.max(maxY, d.y);
                        }
                        BlockObj b = new BlockObj();
                        // No reflowed layout exists here, so the reflow bounds equal the page
                        // bounds.
                        b.xBegin = b.reflowXBegin = minX;
                        b.yBegin = b.reflowYBegin = minY;
                        b.xEnd = b.reflowXEnd = maxX;
                        b.yEnd = b.reflowYEnd = maxY;
                        found.add(b);
                    }

                    public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
                    }

                    public void clip(int windingRule) {
                    }

                    public void moveTo(float x, float y) {
                    }

                    public void lineTo(float x, float y) {
                    }

                    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
                    }

                    // A fresh point is returned because no path is tracked.
                    public Point2D getCurrentPoint() {
                        return new Point2D.Float();
                    }

                    public void closePath() {
                    }

                    public void endPath() {
                    }

                    public void strokePath() {
                    }

                    public void fillPath(int windingRule) {
                    }

                    public void fillAndStrokePath(int windingRule) {
                    }

                    public void shadingFill(COSName shadingName) {
                    }

                    // Processes this engine's page, which invokes drawImage once per image drawn.
                    void run() throws IOException {
                        processPage(getPage());
                    }
                }.run();
            } catch (IOException e) {
                PDFError.error(-1, e.getMessage());
            }
            // Searched from the last image drawn, since later images are painted over earlier
            // ones.
            for (int i = found.size() - 1; i >= 0; i--) {
                BlockObj b = (BlockObj) found.get(i);
                if (pt.x >= b.xBegin && pt.x <= b.xEnd && pt.y >= b.yBegin && pt.y <= b.yEnd) {
                    return b;
                }
            }
            return null;
        }
    }

    /**
     * The top left of a range's first character, or the point itself, in page coordinates.
     */
    public XYPoint getScrollOffset(ObjRange range, int pageNum, boolean readMode) {
        // A null or empty range yields (0, 0).
        PageRect pr = getPageRectFromObjRange(range, false, readMode, pageNum);
        if (pr == null) {
            return new XYPoint(0, 0);
        }
        XYRect r = (XYRect) pr.rects.firstElement();
        return new XYPoint(r.x, r.y);
    }

    public XYPoint getScrollOffset(XYPoint pt, int pageNum, boolean readMode) {
        return new XYPoint(pt);
    }

    // ------------------------------------------------------------------------------ page state

    public boolean isTextOnly(int pageNum) {
        return false;
    }

    public boolean isPageBlank(int pageNum) {
        synchronized (lock) {
            // A page is blank here only when it has no content stream.
            return document != null && pageNum >= 1 && pageNum <= numPages && !page(pageNum).hasContents();
        }
    }

    public boolean isPageError(int pageNum) {
        synchronized (lock) {
            return pageErrors != null && pageNum >= 1 && pageNum <= numPages && pageErrors[pageNum];
        }
    }

    /**
     * True when the page bitmap at the current zoom is in the cache.
     */
    public boolean isPageCached(int pageNum) {
        // Uses the scale of the last setPdfPageZoom, so after a zoom change this is false until
        // the new bitmap is ready.
        return getPageBitmap(pageNum, curScale) != null;
    }

    /**
     * True when the page can only be shown as a picture (it has no text to reflow).
     */
    public boolean getDrawWithBitmap(int pageNum) {
        // Whitespace-only text, including the separators, counts as no text.
        return getPageText(pageNum).trim().length() == 0;
    }

    public boolean getUseBitmapForProgress() {
        return false;
    }

    public boolean isBitmapCacheEnabled() {
        return true;
    }

    public void setColorMode(ColorMode colorMode) {
        synchronized (lock) {
            this.colorMode = colorMode;
            // Bitmaps from the old mode can no longer be found, since the key holds the mode's
            // identity, so they are dropped along with their byte count.
            bitmaps.clear();
            bitmapBytes = 0;
        }
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    // ------------------------------------------------------------------------------- rendering

    private static float scale(int userDPI, int devDPI) {
        // Example: 160 device DPI over 72 user DPI gives about 2.22 pixels per point. A user DPI
        // of zero or less gives 1.
        return userDPI > 0 ? devDPI / (float) userDPI : 1f;
    }

    private String key(int pageNum, float scale) {
        // The scale is rounded to 1/10000, so 2.2222 becomes 22222 and float noise below that maps
        // to one entry. identityHashCode tells colour mode objects apart.
        return pageNum + ":" + Math.round(scale * 10000) + ":" + System.identityHashCode(colorMode);
    }

    /**
     * Sets the zoom of the current page (device pixels per page point = hDevDPI / hUserDPI).
     */
    public void setPdfPageZoom(int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI, int scrWidth,
            int scrHeight, boolean textOnly, boolean readMode) {
        curPage = pageNum;
        // Only the horizontal pair sets the scale; one scale is used on both axes.
        curScale = scale(hUserDPI, hDevDPI);
    }

    /**
     * Makes a page current and has it rendered at the given zoom on the render thread. The
     * observer hears when its text (5), its links (6) and its bitmap (7) are ready. force drops
     * the bitmap cached for it first.
     */
    public void loadPdfPage(int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI, int scrWidth,
            int scrHeight, boolean force, boolean readMode, boolean displayMode) {
        setPdfPageZoom(pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, scrWidth, scrHeight, false, readMode);
        if (force) {
            synchronized (lock) {
                // byte count is kept in step with the removal.
                Bitmap bm = (Bitmap) bitmaps.remove(key(pageNum, curScale));
                if (bm != null) {
                    bitmapBytes -= bm.getByteCount();
                }
            }
        }
        // Queued as current, so it goes ahead of background jobs and also produces the text and
        // link events.
        request(pageNum, curScale, true);
    }

    /**
     * The bitmap of a page at a scale if it is cached, else null.
     */
    public Bitmap getPageBitmap(int pageNum, float scale) {
        synchronized (lock) {
            return (Bitmap) bitmaps.get(key(pageNum, scale));
        }
    }

    /**
     * Has a page rendered at a scale on the render thread unless it is cached; the observer hears
     * 8 when it is ready.
     */
    public void requestPageBitmap(int pageNum, float scale) {
        if (getPageBitmap(pageNum, scale) == null) {
            request(pageNum, scale, false);
        }
    }

    private static class Job {
        int page;
        float scale;
        boolean current;
    }

    /**
     * Queues a render job and starts the worker if none is running; page numbers outside
     * 1..numPages, or a closed engine, are ignored.
     */
    private void request(int pageNum, float scale, boolean current) {
        synchronized (queue) {
            if (closed || pageNum < 1 || pageNum > numPages) {
                return;
            }
            for (Iterator it = queue.iterator(); it.hasNext();) {
                Job j = (Job) it.next();
                // Scales are compared exactly, which matches key() only when the same float is
                // passed.
                if (j.page == pageNum && j.scale == scale) {
                    // An equal job already queued is enough unless this request is current and the
                    // queued one is not. In that case the background job is removed and replaced
                    // by a current job at the front.
                    if (!current || j.current) {
                        return;
                    }
                    it.remove();
                }
            }
            Job job = new Job();
            job.page = pageNum;
            job.scale = scale;
            job.current = current;
            if (current) {
                queue.insertElementAt(job, 0);
            } else {
                queue.addElement(job);
            }
            // Started lazily, and as a daemon so it never holds the process open.
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    public void run() {
                        work();
                    }
                }, "CpdfRender");
                worker.setDaemon(true);
                worker.setPriority(priority);
                worker.start();
            }
            queue.notifyAll();
        }
    }

    /**
     * Takes jobs from the front until the queue is empty or closed. Rendering happens outside the
     * queue lock, so new requests can be queued meanwhile.
     */
    private void work() {
        while (true) {
            Job job;
            synchronized (queue) {
                if (closed || queue.isEmpty()) {
                    // Cleared under the same lock request() checks, so a request either sees this
                    // thread still running or starts a new one.
                    worker = null;
                    return;
                }
                job = (Job) queue.remove(0);
            }
            renderJob(job);
        }
    }

    private void renderJob(Job job) {
        boolean current = job.current;
        // The observer is read once so every event of this job goes to the same one.
        PDFHandler obs = observer;
        if (current) {
            // For the current page, text and links are prepared before the bitmap, so events 5 and
            // 6 arrive before 7.
            pageText(job.page);
            notify(obs, EVENT_PAGE_BLOCKED, job.page);
            if (linksEnabled) {
                getLinkRects(false, job.page);
                notify(obs, EVENT_PAGE_LINKIFIED, job.page);
            }
        }
        // A bitmap already cached, for example from a background job, is reused without rendering.
        if (getPageBitmap(job.page, job.scale) == null) {
            // The colour mode at the start is remembered; if setColorMode runs during the render,
            // the result is not cached.
            ColorMode mode = colorMode;
            Bitmap bm = null;
            try {
                bm = renderPage(job.page, job.scale);
            } catch (IOException e) {
                PDFError.error(-1, e.getMessage());
            } catch (RuntimeException e) {
                PDFError.error(-1, String.valueOf(e));
            } catch (OutOfMemoryError e) {
                // Out of memory clears the whole cache to free bitmaps, and the page is then
                // marked as an error because bm stays null.
                synchronized (lock) {
                    bitmaps.clear();
                    bitmapBytes = 0;
                }
            }
            synchronized (lock) {
                if (pageErrors == null) {
                    return;
                }
                // True when rendering failed, and false again once a later render of the page
                // succeeds.
                pageErrors[job.page] = bm == null;
                if (bm != null && mode == colorMode) {
                    bitmaps.put(key(job.page, job.scale), bm);
                    bitmapBytes += bm.getByteCount();
                    // Example: with a 32,000,000 budget and five A4 pages at 2x (about 8,015,840
                    // bytes each), the oldest two are dropped.
                    trimCache();
                }
            }
        }
        // Sent whether or not a bitmap was produced, so the observer can stop waiting and check
        // isPageError.
        notify(obs, current ? EVENT_PAGE_FINISHED : EVENT_PAGE_CACHED, job.page);
    }

    private void notify(PDFHandler obs, int what, int page) {
        // No events go out after close().
        if (obs != null && !closed) {
            obs.pdfUpdate(what, page);
        }
    }

    /**
     * Drops the least recently used bitmaps above the cache size; the last three stay.
     */
    private void trimCache() {
        // The map is in access order, so iteration starts with the least recently used bitmap.
        // Caller must hold lock.
        Iterator it = bitmaps.values().iterator();
        int left = bitmaps.size();
        // At least the three most recently used bitmaps stay, even when they alone exceed the
        // budget.
        while (bitmapBytes > cacheBytes && left > 3 && it.hasNext()) {
            Bitmap bm = (Bitmap) it.next();
            bitmapBytes -= bm.getByteCount();
            it.remove();
            left--;
        }
    }

    private Bitmap renderPage(int pageNum, float scale) throws IOException {
        BufferedImage img;
        ColorMode mode;
        synchronized (lock) {
            // Returns null after close(), which the caller treats as a failed render.
            if (renderer == null) {
                return null;
            }
            // PDFBox renders at 72 DPI times scale, so scale 1 gives one pixel per point. The call
            // runs under lock because the document is shared.
            img = renderer.renderImage(pageNum - 1, scale, ImageType.RGB);
            mode = colorMode;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        // Packed ARGB ints, row by row with stride w, in the layout Bitmap.createBitmap takes, so
        // the colour mode can transform them in place first.
        int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
        mode.apply(pixels);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Renders a page at a scale at once, outside the cache (for printing and previews).
     */
    public Bitmap renderPageNow(int pageNum, float scale) {
        // Runs on the caller's thread, and the bitmap is neither taken from nor added to the
        // cache.
        try {
            return renderPage(pageNum, scale);
        } catch (IOException e) {
            PDFError.error(-1, e.getMessage());
            return null;
        }
    }
}
