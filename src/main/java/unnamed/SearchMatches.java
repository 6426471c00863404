package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents the collection of all search matches in a document,
 * together with the current match.
 * @see SearchMatch
 */
public final class SearchMatches extends SearchCursor
{

    /**
     * The search text is needed for search, so keep it as a member of this class
     */
    private String searchText;

    /**
     * Takes the text to be searched and the blocks being searched
     * and computes a list of matches.
     * Also sets the first set of matches to be the current match.
     * @param searchText The text used for the search
     * @param blocks The blocks on which the search is executed
     */
    public SearchMatches(String searchText, Iterator blocks)
    {
        // The superclass compiles a literal, case-insensitive pattern. The raw text is kept for
        // the quoted-text fallback.
        super(searchText);
        this.searchText = searchText;
        // Each top-level block starts its index path with its block index; tables append row, cell
        // and item indices.
        int blockIdx = 0;
        while (blocks.hasNext())
        {
            LayoutBlock block = (LayoutBlock) blocks.next();
            List indices = new ArrayList();
            indices.add(Integer.valueOf(blockIdx));
            collectMatches(indices, block);
            blockIdx++;
        }
    }

    /**
     * An empty collection with no current match.
     */
    public SearchMatches()
    {
        super("");
    }

    private List findMatches(ParagraphLayoutItem item)
    {
        final List ranges = new ArrayList();

        // Paragraphs without text produce no ranges.
        if (item.getText() != null)
        {
            Matcher matcher = pattern.matcher(item.getText());
            boolean hasMatch = matcher.find();

            // If nothing was found and the search terms start and end
            // with single or double quotes, search for the inner text,
            // treating typographical quotes in the paragraph as plain ones.
            if (!hasMatch)
            {
                String s = searchText;
                String t = item.getText();

                // Needs a non-empty searchText, since charAt(0) throws otherwise. SearchBar never
                // searches for an empty query.
                if (s.length() > 2 && (s.charAt(0) == '\'' || s.charAt(0) == '"')
                        && (s.charAt(s.length() - 1) == '\'' || s
                        .charAt(s.length() - 1) == '"'))
                {
                    s = s.substring(1, s.length() - 1);
                    Pattern quotePattern = Pattern.compile(s, Pattern.LITERAL
                            | Pattern.CASE_INSENSITIVE);

                    // Each typographic quote becomes one straight quote, so offsets in quoteTest
                    // match the paragraph text. The ranges found here therefore apply to the
                    // paragraph unchanged.
                    String quoteTest = t.replaceAll("\u2018", "'")
					.replaceAll("\u2019", "'")
					.replaceAll("\u201C", "\"")
					.replaceAll("\u201D", "\"");
                    matcher = quotePattern.matcher(quoteTest);
                    hasMatch = matcher.find();
                }
            }

            // every occurrence in the paragraph is a range: next and previous step through them
            while (hasMatch)
            {
                ranges.add(new IntPair(matcher.start(), matcher.end()));
                hasMatch = matcher.find();
            }
        }

        return ranges;
    }

    private void collectMatches(List locationInTree, LayoutBlock block)
    {
        if (block instanceof ParagraphLayoutItem)
        {
            ParagraphLayoutItem item = (ParagraphLayoutItem) block;
            List ranges = findMatches(item);

            if (!ranges.isEmpty())
            {
                matches.add(new SearchMatch(locationInTree, ranges));
                // The first match found becomes current, at its first range.
                if (matchPage == -1)
                { // if no matches were found before, then this is the current
                    // match
                    matchIndex = 0;
                    matchPage = 0;
                }
            }

        }
        else if (block instanceof TableLayoutItem)
        {

            final ArrayList tableRows = ((TableLayoutItem) block).getRows();
            int rowSize = tableRows.size();
            for (int r = 0; r < rowSize; r++)
            {
                final TableRowBlock tableRow = (TableRowBlock) tableRows.get(r);
                final ArrayList cells = tableRow.cells;
                int cellSize = cells.size();

                for (int c = 0; c < cellSize; c++)
                {
                    final TableCell tableCell = (TableCell) cells.get(c);

                    // Each cell and item gets its own copy of the path, so sibling paths never
                    // share a list.
                    final List cellLocationInTree = new ArrayList(locationInTree);
                    cellLocationInTree.add(Integer.valueOf(r));
                    cellLocationInTree.add(Integer.valueOf(c));

                    final List cellItems = tableCell.items;
                    int cellItemsSize = cellItems.size();
                    for (int i = 0; i < cellItemsSize; i++)
                    {
                        final List itemLocationInTree = new ArrayList(cellLocationInTree);
                        itemLocationInTree.add(Integer.valueOf(i));
                        collectMatches(itemLocationInTree, (LayoutBlock) cellItems.get(i));
                    }
                }
            }
        }
    }

    /**
     * Requires a current match, because replaceCurrentRanges reads matches.get(matchPage).
     */
    public final void addMatches(ParagraphLayoutItem item)
    {
        replaceCurrentRanges(findMatches(item));
    }
}
