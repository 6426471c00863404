package unnamed;

import java.util.List;

/**
 * The occurrences of the search key inside one paragraph.
 */
public final class SearchMatch
{

    /**
     * Indices locating the paragraph: the top-level block index, followed,
     * for each enclosing table, by the row index, the cell index and the
     * index of the item inside that cell.
     */
    public List pageIndices;

    /** Start and ending offsets of the matches. */
    public List/*<IntPair>*/ranges;

    /**
     * Creates a new <code>SearchMatch</code> in which <code>objects</code> contains the indices
     * locating the paragraph and <code>ranges</code> contains the ranges of the search query
     * occurences. Matches are only created for non-empty ranges.
     */
    public SearchMatch(List objects, List ranges)
    {
        // Both lists are kept as given, and SearchCursor later swaps in new ranges. pageIndices
        // holds one top-level index plus three entries for each enclosing table.
        this.pageIndices = objects;
        this.ranges = ranges;
    }
}
