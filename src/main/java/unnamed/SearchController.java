package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.util.Iterator;
import java.util.List;

/**
 * An object that controls all aspects of search.
 * It handles the model and the events and the drawing.
 */
public final class SearchController
{
    /**
     * Gates highlight drawing and whether SearchTask reports its results.
     */
    public boolean active = false;

    /**
     * The collection of matches of the current search.
     */
    public SearchMatches matches = new SearchMatches();

    /**
     * Both colours are resolved once, when the controller is built, from the Quickword instance's
     * resources.
     */
    private final int highlightColor = Quickword.getInstance().getContext()
    .getResources().getColor(ResourceHelper.getColorId("QW_highlightAll"));

    private final int currentHighlightColor = Quickword.getInstance().
            getContext()
    .getResources().getColor(ResourceHelper.getColorId("QW_highlightCurrent"));

    final PageControl pageControl;
    ZoomablePage document;

    public SearchController(ZoomablePage document, PageControl pageControl)
    {
        this.pageControl = pageControl;
        this.document = document;
    }

    /**
     * Set by the replace tasks while paragraphs change. drawHighlights paints nothing meanwhile,
     * because the stored offsets are stale.
     */
    boolean replacing = false;

    /**
     * Starts a background search for the given text.
     */
    public final void startSearch(final String searchText)
    {
        // Do not search if we are in the middle of searching!
        if (!searching)
        {
            // A start request arriving while a search is pending is dropped, together with its
            // text. SearchTask resets the flag in its finally block.
            searching = true;
            matches.clear();
            new SearchTask(this, "newSearch", searchText).schedule();
        }
    }

    /**
     * True from startSearch until the scheduled SearchTask finishes.
     */
    public boolean searching = false;

    /**
     * Moves to previous match and displays the match
     */
    public final void findPrevious()
    {
        matches.movePrevious();
        // Brings the newly current match into view; refreshPageModel then redraws.
        clearSelection();
        pageControl.refreshPageModel();
        Log.verbose("TESTPOINT: search prev is complete");
    }

    /**
     * Moves to next match and displays the match
     */
    public final void findNext()
    {
        matches.moveNext();
        clearSelection();
        pageControl.refreshPageModel();
        Log.verbose("TESTPOINT: search next is complete");
    }

    // also used by ParagraphReplaceOnceTask after a replacement
    /** Shows the match highlights again. */
    public final void show()
    {
        setActive(true);
    }

    /** Hides the match highlights. */
    public final void hide()
    {
        setActive(false);
    }

    final void clearSelection()
    {
        // Null when there is no current match; nothing is shown then. Otherwise the view scrolls
        // until the line of the current match is inside it.
        TextPosition pos = matches.getCurrentLocation();
        if (pos != null)
        {
            pageControl.getPageModel().moveCursor(pos);
        }
    }

    /**
     * Paints the highlight rectangles for matches.
     */
    public final void drawHighlights(int pageIndex, Canvas g, float left, float top, Paint paint)
    {
        if (active && !replacing)
        {
            // Only matches whose top-level block index equals pageIndex are drawn.
            final List matchesOnPage = matches.getMatchesOnPage(pageIndex);
            if (matchesOnPage != null && matchesOnPage.size() != 0)
            {
                for (final Iterator m = matchesOnPage.iterator(); m.hasNext();)
                {

                    final SearchMatch m_value = (SearchMatch) m.next();
                    final List ranges = m_value.ranges;
                    if (ranges != null && !ranges.isEmpty())
                    {

                        // index follows the position of the range inside this match. It is
                        // incremented before use, so the first range is 0.
                        int index = -1;
                        for (final Iterator i = ranges.iterator(); i.hasNext();)
                        {
                            index++;

                            final TextPosition pos = SearchMatches.getLocation(m_value, index);

                            final TextLayout layout = pageControl.getPageModel().getPositionRect(pos);
                            float[] offset = pageControl.getPageModel().getCursorRect(pos);

                            float x = left + offset[0];
                            float y = top + offset[1];

                            // Positions inside a table are offset by the horizontal shift of the
                            // enclosing top-level table.
                            if (pos.isNested())
                            {
                                // Compensate for the shift of the containing table
                                float shift = ((TableLayoutItem) pageControl.getPageModel().getBlock(
                                        pos.getItemIdx(0))).getShift();
                                x += shift;
                            }

                            final IntPair range = (IntPair) i.next();

                            final int firstLine = layout.getLineForOffset(range.first);
                            final int lastLine = layout.getLineForOffset(range.second);

                            // A range spanning lines gets one rectangle per line. The first line
                            // starts at range.first, and only the last line is cut at range.second;
                            // lines in between keep their full bounds. Example: range 5..30 over
                            // 20-character lines paints 5 to the line end, then 20 to 30.
                            for (int lineNumber = firstLine; lineNumber <= lastLine; lineNumber++)
                            {
                                final Rect rect = new Rect();
                                layout.getLineBounds(lineNumber, rect);
                                final int l = lineNumber == firstLine ? range.first : layout.getLineStart(lineNumber);
                                final float left_rect = layout.getPrimaryHorizontal(l);
                                rect.left = (int) left_rect;
                                if (lineNumber == lastLine)
                                {
                                    rect.right = (int) layout.getPrimaryHorizontal(range.second);
                                }

                                int color;
                                // Only the current range of the current match gets the current
                                // colour. Ranges at the same index in other matches use the plain
                                // colour.
                                if (matches.isCurrentIndex(index))
                                {
                                    if (m_value == null ? false : m_value.equals(matches.getCurrentMatch()))
                                    {
                                        color = currentHighlightColor;
                                    }
                                    else
                                    {
                                        color = highlightColor;
                                    }
                                }
                                else
                                {
                                    color = highlightColor;
                                }
                                LayoutUtil.fillRect(x + rect.left, y + rect.top, rect.width(),
                                        rect.height(), g, paint, color);
                            }

                        }
                    }
                }
            }
        }
    }

    public final void setActive(boolean active)
    {
        this.active = active;
        // Deactivating discards all matches, so a later activation needs a new search.
        if (!active)
        {
            pageControl.setFinishedLoading(false);
            matches.clear();
        }
        else
        {
            pageControl.setFinishedLoading(true);
        }
    }

    /**
     * Replaces all occurences of search key with occurences of replacement strings
     */
    public final void replaceAll(String searchText, String replacement)
    {
        // Replace-all runs on its own thread, which Quickword starts with a please-wait message.
        Thread t = new Thread(new ParagraphReplaceAllTask(this, searchText, replacement));
        Quickword.getInstance().createWaitDialog(t, pageControl.getContext().getString(ResourceHelper.getStringId("please_wait")));
    }
}
