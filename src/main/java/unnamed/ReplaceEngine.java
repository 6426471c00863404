/*
 * Performs find-and-replace edits on the worksheet and reports their outcome to SearchUiListener
 * objects. A single replace registers this object on its own SearchEngine; when that search
 * reports a match, the cell at the sheet's current position is edited as its own undo entry.
 * ReplaceAllTask instead calls replaceInCell in batch mode, collecting edits in the shared
 * SearchContext. The pattern and replacement fields must be set before either path runs.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReplaceEngine implements SearchResultListener
{
    WorksheetController sheet;
    SearchContext searchContext;
    SearchEngine engine;
    public BatchEditor batch;
    /**
     * Listeners for replace outcomes, kept in a set so that adding the same one twice keeps one
     * entry.
     */
    final Set listeners;
    /**
     * Search text and replacement text. SearchReplaceBar fills both before starting a replace
     * thread.
     */
    String pattern;
    String replacement;
    
    public ReplaceEngine(WorksheetController panel, SearchContext searchContext)
    {
        this.listeners = new HashSet();
        this.sheet = panel;
        this.searchContext = searchContext;
        this.engine = new SearchEngine(this.sheet);
    }
    
    void notifyNotFound()
    {
        for (Iterator iter = this.listeners.iterator(); iter.hasNext();)
            ((SearchUiListener) iter.next()).onReplaceNotFound();
    }
    
    void notifyReplaced(int row, int col, int count)
    {
        for (Iterator iter = this.listeners.iterator(); iter.hasNext();)
            ((SearchUiListener) iter.next()).onReplacedCount(row, col, count);
    }
    
    public final void addListener(SearchUiListener listener)
    {
        this.listeners.add(listener);
    }

	/**
	 * Nothing happens when there is no context or no coordinate.
	 */
	void replaceInCell(CellCoordinate coord, boolean batch) {
		if (this.searchContext != null) {
			SearchContext context = this.searchContext;
			String pattern = this.pattern;
			String replacement = this.replacement;
			if (coord != null) {
				// the search text is matched literally, as in the search itself
				Pattern p = Pattern.compile(pattern, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
				// The cell's formatted text is the input, and all occurrences in it are replaced
				// at once.
				String oldText = context.gridControl.getModel()
						.getFormattedText(coord.row, coord.column);
				// quoteReplacement keeps '$' and '\' literal. For example, replacing "a" in "Aba"
				// with "$1" gives "$1b$1".
				SheetCommand editAction = SheetActionFactory
						.getInstance()
						.createEditAction(
								coord,
								oldText,
								p.matcher(oldText).replaceAll(Matcher.quoteReplacement(replacement)),
								context.gridControl.getModel()
										.getActiveSheetIndex(), batch);
				if (editAction != null) {
					// A single replace is pushed as its own undo entry. In batch mode the edit
					// joins the composite instead; that composite is created on the first edit and
					// pushed later by ReplaceAllTask.
					if (!batch) {
						SheetUndoManager.getInstance().pushState(editAction);
					} else {
						if (context.editHistory == null) {
							context.editHistory = (CompositeCommand) SheetActionFactory
									.getInstance().createNoneAction();
						}
						context.editHistory.commands.add(editAction);
					}
					// The edit runs only after it has been recorded for undo.
					editAction.execute();
				}
			}
		}
	}
    
    /**
     * Unlike SearchEngine's cell check, this makes no second attempt with curly quotes turned into
     * straight ones.
     */
    boolean matchesAt(Pattern pattern, int row, int col)
    {
        Matcher m = pattern.matcher(this.sheet.getFormattedText(row, col));
        return m.find();
    }
    
    @Override
    public final void onMatchFound(int row, int col)
    {
        // Edits the cell at the sheet's current position. The row and col arguments are only
        // forwarded to listeners, with a count of 1.
        replaceInCell(this.sheet.getCurrentPosition(), false);
        notifyReplaced(row, col, 1);
        // Unregisters after one result, so only the search started by replaceOnce drives an edit.
        this.engine.removeListener(this);
    }
    
    @Override
    public final void onSearchNotFound()
    {
        // A failed search also unregisters this engine, so a later search cannot trigger a
        // replacement.
        notifyNotFound();
        this.engine.removeListener(this);
    }
}
