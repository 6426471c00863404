/*
 * Runnable that sets the combined undo/redo item's enabled state to the owner's documentEditable
 * value as it runs.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class UndoRedoStateUpdater implements Runnable {
	private ActionBarController owner;

	UndoRedoStateUpdater(ActionBarController controller) {
		owner = controller;
	}
	
	@Override
	public final void run() {
		owner.actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_quickpoint_undoredo"),
				owner.documentEditable);
	}
}
