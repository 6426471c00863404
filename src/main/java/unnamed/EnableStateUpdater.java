/*
 * Enables the undo/redo button when the undo manager can undo or redo, and disables it when it can
 * do neither; PageControlListener posts it onto that button.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

final class EnableStateUpdater implements Runnable
{
	private PageControlListener owner;
	private WordUndoManager state;

	EnableStateUpdater(PageControlListener undoAdapter, WordUndoManager undoManager)
	{
		this.owner = undoAdapter;
		this.state = undoManager;
	}

	@Override
	public final void run()
	{
		PageControl.undoRedoButtonOf(owner.pageControl).setEnabled(state.canUndo() || state.canRedo());
	}
}
