package unnamed;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The cursor that represents search positions, and allows traversal of matches
 */
public class SearchCursor
{

    /**
     * Matches are kept in document order, with ascending top-level block index. getMatchesOnPage
     * relies on this order to stop early.
     */
    protected final List matches = new ArrayList();

    /**
     * -1 means unknown (just after search) or no match (no matches found)
     */
    protected int matchIndex = -1;

    /**
     * -1 means unknown (just after search) or no match (no matches found).
     * Represents index over matches list, not over ranges list. So this is the index of the
     * current SearchMatch.
     */
    protected int matchPage = -1;

    /**
     * This represents the pattern used to do the search itself
     */
    protected final Pattern pattern;

    /**
     * Compiles the search text into a literal, case-insensitive pattern.
     * @param searchText
     * The text used for the search
     */
    public SearchCursor(String searchText)
    {
        // LITERAL makes regex metacharacters in the query match as plain characters.
        pattern = Pattern.compile(searchText, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
    }

    /**
     * Retrieves the position (location in the document tree)
     * of the match currently pointed to by the <code>index</code> range in the
     * SearchMatch <code>match</code>.
     * @param match The match which is to be returned
     * @param index The range in <code>match</code> which is used
     * @return The position corresponding to the index'th range of <code>match</code>.
     */
    public static TextPosition getLocation(SearchMatch match, int index)
    {
        // Returns null for a null match or a match without ranges. index must lie below
        // ranges.size().
        TextPosition pos = null;
        if (match != null)
        {
            final List ranges = match.ranges;
            if (ranges != null && !ranges.isEmpty())
            {

                // Firstly, get the first index, as the list always have
                // at least one.
                final int objectIndex = ((Integer) match.pageIndices.get(0)).intValue();

                final IntPair initialRange = (IntPair) ranges.get(index);

                final int length = match.pageIndices.size();
                int i = length - 1;

                if (length == 1)
                {
                    // Top level:  this is a paragraph.
                    pos = new TextPosition(objectIndex, initialRange.first);
                }
                else
                {
                    // Go to the last element of the objects list
                    int paragraphIndex = ((Integer) match.pageIndices.get(i)).intValue();
                    // The last path entry is the innermost paragraph. The range start becomes the
                    // offset.
                    pos = new TextPosition(paragraphIndex, initialRange.first);

                    // Walk back through the (item, row, cell) triples, wrapping
                    // the position in each enclosing table.
                    for (i -= 3; i >= 0; i -= 3)
                    {
                        int rowIndex = ((Integer) match.pageIndices.get(i)).intValue();
                        int cellIndex = ((Integer) match.pageIndices.get(i + 1)).intValue();
                        paragraphIndex = ((Integer) match.pageIndices.get(i + 2)).intValue();
                        pos = new TextPosition(rowIndex, cellIndex, paragraphIndex, pos);
                    }
                }
            }
        }
        return pos;
    }

    /**
     * @return the current search match index
     */
    public final int getMatchIndex()
    {
        return matchIndex;
    }

    /**
     * @return The location of the currently located index
     */
    public final TextPosition getCurrentLocation()
    {
        return getLocation(getCurrentMatch(), matchIndex);
    }

    public final SearchMatch getCurrentMatch()
    {
        // Null when there is no current match, or when matchPage points past the end of the list.
        if (matches == null || matches.size() <= matchPage || matchPage < 0)
        {
            return null;
        }
        else
        {
            return (SearchMatch) matches.get(matchPage);
        }
    }

    public final List getMatches()
    {
        // Returns the internal list itself; changing it changes this cursor's matches.
        return matches;
    }

    public final List getMatchesOnPage(int page)
    {
        final List matchesOnPage = new ArrayList();
        for (final Iterator m = matches.iterator(); m.hasNext();)
        {
            final SearchMatch value = (SearchMatch) m.next();
            final int objectIndex = ((Integer) value.pageIndices.get(0)).intValue();
            //get the match from the object
            if (objectIndex == page)
            {
                matchesOnPage.add(value);
            }
            else if (objectIndex > page)
            {
                // Safe to stop, because later matches never have a smaller top-level index.
                break;
            }
        }
        return matchesOnPage;
    }

    public final void clear()
    {
        // Both indices go back to -1, meaning no current match.
        matchIndex = -1;
        matchPage = -1;
        matches.clear();
    }

    public final boolean isEmpty()
    {
        return matches.isEmpty();
    }

    /**
     * @param index
     * @return true if the index is the current index; otherwise, false
     */
    public final boolean isCurrentIndex(int index)
    {
        return index == matchIndex;
    }

    /**
     * Moves to previous match
     */
    public final void movePrevious()
    {
        if (!isEmpty())
        {
            // Wraps from the first range of the first match to the last range of the last match.
            // From the -1 state it also lands on the last match.
            if (matchIndex > 0)
            {
                matchIndex--;
            }
            else
            { // index is 0; moving to previous match requires more work
                if (matchPage > 0)
                {
                    matchPage--;
                }
                else
                {
                    matchPage = matches.size() - 1;
                }

                matchIndex = ((SearchMatch) matches.get(matchPage)).ranges.size() - 1;
            }
        }
    }

    /**
     * Moves to next match
     */
    public final void moveNext()
    {
        if (!isEmpty())
        {

            // From the -1 state, matchIndex -1 lies below the last range index, so this lands on
            // range 0 of the first match.
            if (matchPage == -1)
            {
                matchPage = 0;
            }

            if (matchIndex < ((SearchMatch) matches.get(matchPage)).ranges.size() - 1)
            { // If there is a match coming next in the same SearchMatch:
                matchIndex++;

            }
            else
            {
                if (matchPage < matches.size() - 1)
                {
                    matchPage++;
                }
                else
                {
                    // got over the end of the document
                    Log.verbose("TESTPOINT: get to over the end of the document");
                    // Wraps from the last range of the last match back to the first match.
                    matchPage = 0;
                }
                matchIndex = 0;
            }

        }
    }

    /**
     * Sets matchIndex, matchPage to nearest suitable index to <code>position</code>. If there were
     * no search
     * results found, does nothing.
     * @param position
     */
    public final void moveTo(TextPosition position)
    {
        if (!isEmpty())
        {
            // Only the top-level block index of position decides which matches are examined.
            final int objectIndex = position.getItemIdx(0);
            boolean passed = false;

            matchPage = 0;
            matchIndex = 0;
            for (final Iterator iterator = matches.iterator(); iterator.hasNext();)
            {
                SearchMatch match = (SearchMatch) iterator.next();
                int index = ((Integer) match.pageIndices.get(0)).intValue();
                passed = index == objectIndex;
                if (passed && index == objectIndex)
                {
                    matchIndex = 0;

                    for (final Iterator iterator2 = match.ranges.iterator(); iterator2.hasNext();)
                    {

                        iterator2.next();
                        TextPosition pos = getLocation(match, matchIndex);
                        // the first match at or after position is chosen
                        if (TextPosition.ASCENDING_ORDER.compare(position, pos) <= 0)
                        {
                            return;
                        }
                        matchIndex++;
                    }
                    // No range in this match is at or after position, so the search goes on to the
                    // following match.
                    if (matchIndex == match.ranges.size())
                    {
                        // no match in this paragraph lies after position
                        matchIndex = 0;
                    }
                }

                // Stops at the first match in a later block. Example: matches in blocks 1, 4 and 7
                // with the cursor in block 5 select the match in block 7.
                if (index > objectIndex)
                {
                    break;
                }
                matchPage++;
            }

            // if nothing was found after position, start with the first match
            if (matchPage == matches.size())
            {
                matchPage = 0;
            }
        }
    }

    /**
     * Removes or replaces the ranges of the current SearchMatch in the list of matches.
     * An empty list removes the current SearchMatch.
     * Does not redraw view.
     * @param remaining The remaining occurences of the search query
     */
    protected final void replaceCurrentRanges(List remaining)
    {
        // first assume everything will be consumed for remaining
        boolean skip = true;

        // Requires a valid matchPage; get throws otherwise.
        SearchMatch c = (SearchMatch) matches.get(matchPage);

        // Remove the entire SearchMatch
        if (remaining.isEmpty())
        {
            // After removal, matchPage already points at the following match.
            matches.remove(matchPage);

        }
        else
        {
            skip = false;
            int oldSize = c.ranges.size();
            c.ranges = remaining;
            int diff = remaining.size() - oldSize;
            // Adjusts matchIndex for removed ranges and then steps one past the replaced range.
            // Example: three ranges at index 1, two left, gives 1 - 1 + 1 = 1, the range that
            // followed. If the index passes the end, the next match becomes current.
            matchIndex += diff + 1;
            if (matchIndex >= remaining.size())
            {
                matchPage++;
                skip = true;
            }
        }

        // Move on to the next SearchMatch, wrapping around at the end
        if (skip)
        {
            // Past the end, the cursor wraps to the first match, or resets both indices to -1 when
            // no match is left.
            if (matchPage >= matches.size())
            {
                if (isEmpty())
                {
                    matchPage = -1;
                    matchIndex = -1;
                    return;
                }
                matchPage = 0;
            }
            matchIndex = 0;
        }

    }
}
