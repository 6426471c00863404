/*
 * Finds the next or previous cell whose formatted text contains a query, matched literally and
 * without regard to case. The search starts next to the focused cell and wraps around the sheet
 * once. performSearch recomputes the sheet bounds, then walks cells through the row scanners. The
 * first match goes to the single listener field and then to every registered listener; if no cell
 * matches, they are told the search found nothing. The searching flag, shared with
 * SearchReplaceBar, keeps a second asynchronous search from starting while one runs.
 */
package unnamed;

import com.qo.android.quicksheet.QSCellGridControl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public final class SearchEngine
{
    private final WorksheetController sheet;
    /**
     * A single listener notified before those in the set.
     */
    public SearchResultListener listener;
    
    private final Set listeners = new HashSet();
    
    /**
     * The last valid column and row indexes. performSearch recomputes them on every call, and the
     * row scanners read them.
     */
    private int maxColumn;
    
    private int maxRow;
    
    /**
     * Set from when a search is accepted until performSearch ends. search and searchPrevious skip
     * new requests while it is true.
     */
    public boolean searching = false;
    
    public SearchEngine(WorksheetController panel)
    {
        this.sheet = panel;
    }
    
    public SearchEngine(QSCellGridControl gridControl)
    {
        this(gridControl.getModel());
    }
    
    /**
     * Clears searching before any listener runs, so a listener that starts a new search is not
     * turned away.
     */
    private void notifyMatch(int row, int col)
    {
        this.searching = false;
        if (this.listener != null)
        {
            this.listener.onMatchFound(row, col);
        }
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext())
        {
            SearchResultListener listener = (SearchResultListener) iterator.next();
            listener.onMatchFound(row, col);
        }
    }
    
    /**
     * Scans the rest of the given row from startColumn, then each later row from column 0, and
     * stops at the first match. It does not wrap; performSearch handles that.
     */
    private boolean searchRowForward(int startColumn, int row, Pattern pattern)
    {
        for (int col = startColumn; col <= this.maxColumn; col++)
        {
            if (cellMatches(pattern, row, col))
            {
                notifyMatch(row, col);
                return true;
            }
        }
        // On the last row the loop would not run anyway.
        if (row != this.maxRow)
        {
            for (int row2 = row + 1; row2 <= this.maxRow; row2++)
            {
                for (int col2 = 0; col2 <= this.maxColumn; col2++)
                {
                    if (cellMatches(pattern, row2, col2))
                    {
                        notifyMatch(row2, col2);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Reports whether the cell's formatted text contains the pattern, trying a second time with
     * quotes normalized.
     */
    private boolean cellMatches(Pattern pattern, int row, int col)
    {
        // Only the cell text is normalized, never the query. A query typed with a straight '
        // therefore finds a cell showing ’.
        String cell = sheet.getFormattedText(row, col);
        boolean bool = pattern.matcher(cell).find();
        if (!bool)
        {
            // retry with typographic quotes replaced by plain ones
            cell = cell.replaceAll("‘", "'");
            cell = cell.replaceAll("’", "'");
            cell = cell.replaceAll("“", "\"");
            cell = cell.replaceAll("”", "\"");
            bool = pattern.matcher(cell).find();
        }
        return bool;
    }

	/**
	 * Scans leftward from startColumn, then each earlier row from the last column, and stops at
	 * the first match. It does not wrap.
	 */
	private boolean searchRowBackward(int startColumn, int row, Pattern pattern) {
		for (int col = startColumn; col >= 0; col--) {
			if (cellMatches(pattern, row, col)) {
				notifyMatch(row, col);
				return true;
			}
		}
		if (row != 0) {
			for (int row2 = row - 1; row2 >= 0; row2--) {
				for (int col2 = this.maxColumn; col2 >= 0; col2--) {
					if (cellMatches(pattern, row2, col2)) {
						notifyMatch(row2, col2);
						return true;
					}
				}
			}
		}
		return false;
	}
    
    public final void addListener(SearchResultListener listener)
    {
        this.listeners.add(listener);
    }
    
    /**
     * A call made while a search is running is dropped.
     */
    public final void search(String text, boolean async)
    {
        if (this.searching)
        {
            return;
        }
        // A synchronous search runs on the caller's thread and blocks until performSearch returns.
        if (!async)
        {
            performSearch(text, true);
        }
        else
        {
            // The flag is set before the thread starts, so a second call made before the thread
            // runs is already turned away.
            this.searching = true;
            Thread t = new Thread(new ForwardSearchTask(this, text));
            t.setName("Search Thread");
            t.start();
        }
    }
    
    public final void removeListener(SearchResultListener listener)
    {
        this.listeners.remove(listener);
    }
    
    /**
     * Synchronized, so searches from several threads run one after another on this engine's shared
     * bounds.
     */
    public final synchronized void performSearch(String text, boolean forward)
    {
        boolean searchMade = false;
        // Setting the flag here covers synchronous calls and searches started without going
        // through search.
        this.searching = true;
        int currentFindCol = this.sheet.getFocusCol();
        int currentFindRow = this.sheet.getFocusRow();
        this.maxColumn = (this.sheet.getColumnCount() - 1);
        this.maxRow = (this.sheet.getRowCount() - 1);
        // LITERAL and CASE_INSENSITIVE make "a.b" match only "A.B" or "a.b", never "axb".
        Pattern pattern = Pattern.compile(text, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
        if (forward)
        {
            // Starts just after the focused cell. In a 3x3 sheet with focus at (1,2), scanning
            // begins at (2,0). With focus at (2,2), neither branch runs and only the wrap-around
            // scan is made.
            if (currentFindCol != this.maxColumn)
            {
                searchMade = searchRowForward(currentFindCol + 1, currentFindRow, pattern);
            }
            else if (currentFindRow != this.maxRow)
            {
                searchMade = searchRowForward(0, currentFindRow + 1, pattern);
            }
            if (!searchMade)
            {
                // Wraps to the top-left and rescans the whole sheet, including the focused cell. A
                // lone match at the focus is therefore found again.
                searchMade = searchRowForward(0, 0, pattern);
            }
        }
        else
        {
            // The mirror case: scanning begins just before the focus. With focus at (1,0) it
            // starts at (0, maxColumn), and with focus at (0,0) only the wrap-around scan from the
            // bottom-right runs.
            if (currentFindCol != 0)
            {
                searchMade = searchRowBackward(currentFindCol - 1, currentFindRow, pattern);
            }
            else if (currentFindRow != 0)
            {
                searchMade = searchRowBackward(this.maxColumn, currentFindRow - 1, pattern);
            }
            
            if (!searchMade)
            {
                searchMade = searchRowBackward(this.maxColumn, this.maxRow, pattern);
            }
        }
        // A successful scan has already cleared the flag in notifyMatch, so this branch only
        // handles the miss.
        if (!searchMade)
        {
            this.searching = false;
            
            if (this.listener != null)
            {
                this.listener.onSearchNotFound();
            }
            
            for (Iterator listenerIter = this.listeners.iterator(); listenerIter.hasNext();)
            {
                SearchResultListener listener = (SearchResultListener) listenerIter
                        .next();
                listener.onSearchNotFound();
            }
        }
    }
}
