/*
 * Records paragraph edits as undoable transactions and replays them backwards or forwards against
 * the page model. addUpdate gathers updates into an open list. setSelection, setPosition or undo
 * closes that list into an UndoTransaction, which takes the start and end stored by the previous
 * setSelection call and the after position of its last update. transactionIndex points at the last
 * applied transaction: undo moves it back, redo moves it forward, and a new update after an undo
 * drops the transactions that redo could have reapplied.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.List;

public final class WordUndoManager
{

    /**
     * Updates of the transaction being built, or null when none is open. When non-null it holds at
     * least one update, because addUpdate either appends or merges into an existing last entry;
     * closeTransaction relies on this when it reads the last element.
     */
    private List openUpdates;
    private List transactions;
    /**
     * Index of the last applied transaction, or -1 when none is applied; the entries after it are
     * the ones redo can reapply.
     */
    private int transactionIndex;
    /**
     * Cursor and optional selection end stored by setSelection; they become the start and end of
     * the next transaction to close, and undo restores them.
     */
    private TextPosition startPosition;
    private TextPosition endPosition;
    private ArrayList listeners;
    /**
     * Typed empty array for toArray. notifyListeners iterates the copy this produces, so a
     * listener added during onChanged is not called in that round.
     */
    public static final UndoListener EMPTY_LISTENERS[] = new UndoListener[0];

    public WordUndoManager()
    {
        transactions = new ArrayList();
        transactionIndex = -1;
        listeners = new ArrayList();
    }

    /**
     * Turns the open updates into one UndoTransaction whose final position is the after position
     * of the last update, then appends it and makes it current. Appending at the end is valid
     * because addUpdate has already cut transactions back to transactionIndex.
     */
    private void closeTransaction()
    {
        if(openUpdates != null)
        {
            ParagraphUpdate paragraphupdates[] = (ParagraphUpdate[])openUpdates.toArray(new ParagraphUpdate[0]);
            TextPosition textposition1 = paragraphupdates[paragraphupdates.length - 1].after;
            TextPosition textposition = endPosition;
            UndoTransaction undotransaction = new UndoTransaction(startPosition, textposition, paragraphupdates, textposition1);
            transactions.add(undotransaction);
            transactionIndex = -1 + transactions.size();
            openUpdates = null;
        }
    }

    private void notifyListeners()
    {
        UndoListener aundolistener[] = (UndoListener[])listeners.toArray(EMPTY_LISTENERS);
        for(int i = 0; i < aundolistener.length; i++)
            aundolistener[i].onChanged(this);

    }

    /**
     * Returns -1 when nothing is applied and nothing is open, and -2 when the only thing present
     * is an open transaction that is not yet closed.
     */
    public final int getCurrentTransactionId()
    {
        if(transactionIndex != -1)
            return ((UndoTransaction)transactions.get(transactionIndex)).getTransactionId();
        if(openUpdates == null)
            return -1;
        else
            return -2;
    }

    public final void undo()
    {
        // Pending updates are closed first so they are the ones undone; if nothing is applied
        // after that, IllegalStateException is thrown.
        if(openUpdates != null)
            closeTransaction();
        if(transactionIndex == -1)
            throw new IllegalStateException("Couldn't be performed. Nothing to undo. transactionIdx: " + transactionIndex);
        // Editing on the page view is finished and the page model enters an editing batch before
        // paragraphs change; endEditing closes the batch after the loop.
        Quickword.getInstance().getPageView().getUndoManager().commitComposing();
        Quickword.getInstance().getPageView().finishEditing();
        Quickword.getInstance().getPageView().getPageModel().beginEditing();
        UndoTransaction undotransaction = (UndoTransaction)transactions.get(transactionIndex);
        // Updates are undone last to first, so each one sees the paragraph positions its own edit
        // left. A null doParagraph marks a removal, so the old paragraph is put back; a null
        // undoParagraph marks an insertion, so it is removed; otherwise the old content is
        // rebuilt.
        for(int i = -1 + undotransaction.updates.length; i >= 0; i--)
        {
            ParagraphUpdate paragraphupdate = undotransaction.updates[i];
            if(paragraphupdate.doParagraph == null)
                ParagraphUtils.insertParagraph2(paragraphupdate.position, paragraphupdate.undoParagraph);
            else
            if(paragraphupdate.undoParagraph == null)
                ParagraphUtils.removeParagraphAt(paragraphupdate.position);
            else
                ParagraphUtils.rebuildParagraph(paragraphupdate.position, paragraphupdate.undoParagraph);
        }

        transactionIndex = -1 + transactionIndex;
        Quickword.getInstance().getPageView().getPageModel().endEditing();
        Quickword.getInstance().getPageView().getPageModel().setCursor(undotransaction.startPosition);
        // When a selection end was stored, the selection is restored instead of a plain cursor.
        if(undotransaction.endPosition != null)
        {
            Quickword.getInstance().getPageView().getFloatingToolbar().hideWithoutAnimation();
            Quickword.getInstance().getPageView().getSelectedAreaManager().startSelection(undotransaction.startPosition, undotransaction.endPosition);
        }
        Quickword.getInstance().getPageView().invalidatePage(undotransaction.startPosition);
    }

    public final void addUpdate(ParagraphUpdate paragraphupdate)
    {
        if(openUpdates == null)
            openUpdates = new ArrayList();
        boolean added = true;
merge:
        {
            // Consecutive rebuilds of the same paragraph are folded into the previous update
            if(openUpdates.size() > 0 && paragraphupdate.doParagraph != null && paragraphupdate.undoParagraph != null)
            {
                // Example: two edits in paragraph 4 merge into one update. Its undoParagraph is
                // still the text from before the first edit, and its doParagraph and after come
                // from the second, so one undo reverts both. Insertions and removals are never
                // merged.
                ParagraphUpdate paragraphupdate1 = (ParagraphUpdate)openUpdates.get(-1 + openUpdates.size());
                if(paragraphupdate1.doParagraph != null && paragraphupdate1.undoParagraph != null && TextPosition.ASCENDING_ORDER.compare(new TextPosition(paragraphupdate1.position, 0), new TextPosition(paragraphupdate.position, 0)) == 0)
                {
                    paragraphupdate1.after = paragraphupdate.after;
                    paragraphupdate1.doParagraph = paragraphupdate.doParagraph;
                    added = false;
                    break merge;
                }
            }
            openUpdates.add(paragraphupdate);
        }
        // A new update after an undo drops the redo branch. With three transactions and
        // transactionIndex 0, only the first is kept, and the open transaction will be appended
        // after it.
        if(transactionIndex < -1 + transactions.size())
            transactions = transactions.subList(0, 1 + transactionIndex);
        // Listeners are not told about merged updates.
        if(added)
            notifyListeners();
    }

    public final void addListener(UndoListener undolistener)
    {
        listeners.add(undolistener);
    }

    public final void setPosition(TextPosition textposition)
    {
        setSelection(textposition, null);
    }

    /**
     * Closing first makes the open updates keep the old start and end; the new positions belong to
     * the transaction that follows.
     */
    public final void setSelection(TextPosition textposition, TextPosition textposition1)
    {
        if(openUpdates != null)
            closeTransaction();
        startPosition = textposition;
        endPosition = textposition1;
    }

    public final boolean canUndo()
    {
        // Open updates count as undoable because undo closes them before undoing.
        return transactionIndex >= 0 || openUpdates != null && openUpdates.size() > 0;
    }

    public final void redo()
    {
        // Unlike undo, redo throws instead of closing open updates.
        if(openUpdates != null)
            throw new IllegalStateException("There are opened transaction. updates: " + openUpdates.size() + ", transactionIdx: " + transactionIndex);
        if(transactionIndex >= -1 + transactions.size())
            throw new IllegalArgumentException("Couldn't be performed. Nothing to redo. transactionIdx: " + transactionIndex);
        Quickword.getInstance().getPageView().getUndoManager().commitComposing();
        Quickword.getInstance().getPageView().finishEditing();
        Quickword.getInstance().getPageView().getPageModel().beginEditing();
        UndoTransaction undotransaction = (UndoTransaction)transactions.get(1 + transactionIndex);
        // Updates are replayed in recorded order, with the roles of doParagraph and undoParagraph
        // swapped relative to undo; the cursor then goes to the transaction's final position.
        for(int i = 0; i < undotransaction.updates.length; i++)
        {
            ParagraphUpdate paragraphupdate = undotransaction.updates[i];
            if(paragraphupdate.doParagraph == null)
                ParagraphUtils.removeParagraphAt(paragraphupdate.position);
            else
            if(paragraphupdate.undoParagraph == null)
                ParagraphUtils.insertParagraph2(paragraphupdate.position, paragraphupdate.doParagraph);
            else
                ParagraphUtils.rebuildParagraph(paragraphupdate.position, paragraphupdate.doParagraph);
        }

        transactionIndex = 1 + transactionIndex;
        Quickword.getInstance().getPageView().getPageModel().endEditing();
        Quickword.getInstance().getPageView().getPageModel().setCursor(undotransaction.finalPosition);
        Quickword.getInstance().getPageView().invalidatePage(undotransaction.finalPosition);
    }

    public final boolean canRedo()
    {
        return transactionIndex < -1 + transactions.size();
    }
}
