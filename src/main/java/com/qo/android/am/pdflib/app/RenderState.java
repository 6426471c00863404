package com.qo.android.am.pdflib.app;

import android.net.Uri;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.render.RgxFontDict;
import com.qo.android.am.pdflib.render.XYPoint;

import java.io.File;

/**
 * Everything the view knows about the open document: the renderer, the page layout, where the
 * view stands and what the current page has got so far.
 *
 * Zoom levels are a percent times 100 (10000 = 100%, one page point to one pixel at density 1);
 * the codes 0..3 stand for fit page, fit width, fit height and fit portrait. Reading levels are
 * the text size of the reflowed text in percent.
 */
public class RenderState {
    // document
    public CpdfRender pdfRender;
    public PDFHandler ph;
    public RenderCanvas rc;
    public RgxFontDict rgxFontDict = new RgxFontDict();
    public Uri uri;
    public String docTitle;
    public String pathName;
    public File tempFile;

    // position
    public Location location = new Location();
    public int pageNum;
    public int zoomLevel;
    public int[] zoomLevels = {2500, 5000, 6600, 7500, 9000, 10000, 12500, 15000, 20000, 30000, 40000};
    public int readingLevel = 100;
    public int[] readingLevels = {50, 75, 100, 125, 150, 200, 300};
    public boolean readMode;
    public int rotation;
    public XYPoint scroll = new XYPoint();
    /** Layout flags of RenderCanvas (direction and paging). */
    public int layout;
    public boolean horzScroll;
    public boolean vertScroll;

    // document state
    public boolean docLoaded;
    public boolean docPending;
    public boolean docError;
    public boolean docCancelled;

    // current page state
    public boolean pageBlocked;
    public boolean pageFinished;
    public boolean pageOptimized;
    public boolean pageLinkified;
    public boolean pageLinkRected;

    // what the host supports
    public boolean supportsCustomTitle;
    public boolean supportsIndeterminateProgress;
    public boolean supportsLongPressSelections;
    public boolean supportsProgressBar;
    public boolean supportsProtectedDocuments = true;
    public boolean supportsRecentDocuments;
    public boolean supportsResizableSelections;

    public RenderState(int layout, boolean supportsCopying, boolean supportsRecentDocuments,
            boolean supportsCustomTitle, boolean supportsProgressBar, boolean supportsIndeterminateProgress) {
        this.layout = layout;
        this.supportsLongPressSelections = supportsCopying;
        this.supportsResizableSelections = supportsCopying;
        this.supportsRecentDocuments = supportsRecentDocuments;
        this.supportsCustomTitle = supportsCustomTitle;
        this.supportsProgressBar = supportsProgressBar;
        this.supportsIndeterminateProgress = supportsIndeterminateProgress;
    }

    public int getNumPages() {
        return pdfRender != null ? pdfRender.getNumPages() : 0;
    }
}
