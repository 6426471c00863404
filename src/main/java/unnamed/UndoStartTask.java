/*
 * Applies a pending undo action to the Quickpoint through applyUndoAction, passing firstRun, which
 * the constructor sets to true.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

final class UndoStartTask implements Runnable
{
    private UndoRedoHandler holder;
    private UndoAction action;
	private boolean	firstRun;

    public UndoStartTask(UndoRedoHandler father, UndoAction actionToExecute)
    {
        holder = father;
        action = actionToExecute;
        firstRun = true;
	}

	@Override
	public final void run()
    {
        Quickpoint.applyUndoAction(holder.quickpoint, action, firstRun);
    }
}
