/*
 * Searches the page text with case-insensitive indexOf and maps each match's character range to a
 * PageRect through the renderer. find steps hitIndex through the current page's rects. When it
 * runs off either end, it scans the pages in turn, wrapping around, and goes to the first one
 * whose text holds the string. curText and hitPage tie the kept rects to one string and one page,
 * and a change of either makes find recompute them.
 */
package com.qo.android.am.pdflib.app;

import android.widget.Toast;

import com.qo.android.am.pdflib.blocker.ObjRange;
import com.qo.android.am.pdflib.blocker.PageRect;
import com.qo.android.base.ResourceHelper;

import java.util.Vector;

/**
 * Finding text in the document. The hits of the current page are kept as rects to draw; next
 * and previous go through them and on to the following (or preceding) pages with a hit, around
 * the end of the document. Case is ignored.
 */
public class FindManager {
    private final RenderView rv;
    private boolean findMode;
    private boolean finding;
    private String curText;
    private Vector hitRects = new Vector();
    /**
     * -1 until a hit has been shown.
     */
    private int hitIndex = -1;
    private int hitPage;

    public FindManager(RenderView rv) {
        this.rv = rv;
    }

    public boolean inFindMode() {
        return findMode;
    }

    public boolean isFinding() {
        return finding;
    }

    public int getHitIndex() {
        return hitIndex;
    }

    public int getNumHits() {
        return hitRects.size();
    }

    public PageRect getHitRect(int index) {
        return index >= 0 && index < hitRects.size() ? (PageRect) hitRects.elementAt(index) : null;
    }

    public String getCurText() {
        return curText;
    }

    /**
     * Finds the hits of text on the current page.
     */
    public void calcHitRects(String text) {
        RenderState rs = rv.getRenderState();
        hitRects = new Vector();
        hitPage = rs.pageNum;
        curText = text;
        String pageText = rs.pdfRender.getPageText(rs.pageNum);
        // curText and hitPage are already set by this point, so an empty string or a page without
        // text still leaves an up-to-date empty hit list.
        if (text == null || text.length() == 0 || pageText == null) {
            return;
        }
        String hay = pageText.toLowerCase();
        String needle = text.toLowerCase();
        int from = 0;
        int at;
        // Searching resumes past the end of each match, so matches never overlap: "aa" in "aaa"
        // gives one hit, at 0.
        while ((at = hay.indexOf(needle, from)) != -1) {
            // The range end is inclusive, hence the minus one; matches the renderer can't map come
            // back null and are dropped, so there can be fewer rects than matches.
            PageRect rect = rs.pdfRender.getPageRectFromObjRange(new ObjRange(at, at + needle.length() - 1), false,
                    rs.readMode, rs.pageNum);
            if (rect != null) {
                hitRects.addElement(rect);
            }
            from = at + needle.length();
        }
    }

    public void findNext(String text) {
        find(text, true);
    }

    public void findPrev(String text) {
        find(text, false);
    }

    private void find(String text, boolean forward) {
        if (text == null || text.length() == 0) {
            return;
        }
        RenderState rs = rv.getRenderState();
        findMode = true;
        finding = true;
        try {
            if (!text.equals(curText) || hitPage != rs.pageNum) {
                calcHitRects(text);
                // Starting just outside the list makes the step below land on the first hit going
                // forward or on the last hit going back.
                hitIndex = forward ? -1 : hitRects.size();
            }
            int next = hitIndex + (forward ? 1 : -1);
            if (next >= 0 && next < hitRects.size()) {
                show(next);
                return;
            }
            // the next page with a hit
            int numPages = rs.getNumPages();
            String needle = text.toLowerCase();
            for (int i = 1; i <= numPages; i++) {
                // Page numbers wrap around. With 5 pages, going forward from page 5 tries page 1
                // first, and going back from page 1 tries page 5. Adding 2 * numPages keeps the
                // operand non-negative. The current page is tried last.
                int page = forward ? (rs.pageNum - 1 + i) % numPages + 1 : (rs.pageNum - 1 - i + numPages * 2) % numPages + 1;
                String pageText = rs.pdfRender.getPageText(page);
                if (pageText != null && pageText.toLowerCase().indexOf(needle) != -1) {
                    if (page != rs.pageNum) {
                        rv.gotoPage(page, null, true, true, true);
                    }
                    calcHitRects(text);
                    show(forward ? 0 : hitRects.size() - 1);
                    return;
                }
            }
            Toast.makeText(rv.getContext(), ResourceHelper.getStringId("cer_find_no_matches"), Toast.LENGTH_SHORT).show();
        } finally {
            finding = false;
        }
    }

    private void show(int index) {
        hitIndex = index;
        rv.ensureVisible(getHitRect(index), false);
        rv.invalidate();
    }

    /**
     * Forgets the hits (the page changed); find mode stays.
     */
    public void pause() {
        // Only the hits are dropped and curText stays; zeroing hitPage makes the next find
        // recompute the hits on any page numbered from 1.
        hitRects = new Vector();
        hitIndex = -1;
        hitPage = 0;
    }

    public void stop() {
        pause();
        findMode = false;
        curText = null;
        rv.invalidate();
    }
}
