/*
 * Refreshes the handler's Quickpoint views; it is posted after an undone insert or delete on the
 * slide being edited.
 */
package unnamed;

final class UndoFinishTask implements Runnable
{
    private UndoRedoHandler holder;

	UndoFinishTask(UndoRedoHandler undoRedoHandler)
	{
		holder = undoRedoHandler;
	}
    
    @Override
    public final void run()
    {
        holder.quickpoint.refreshViews();
    }
}
