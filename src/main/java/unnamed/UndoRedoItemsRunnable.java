/*
 * Applies the undo and redo enable states to the action bar. Every item needs a pending sheet
 * change, read when the runnable runs. Undo and redo also need the flags that updateUndoRedoItems
 * captured when it posted this runnable.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class UndoRedoItemsRunnable implements Runnable {
	private QuickSheetActionBarController controller;
	private boolean undoEnabled;
	private boolean redoEnabled;

	UndoRedoItemsRunnable(QuickSheetActionBarController controller,
			boolean undoEnabled, boolean redoEnabled) {
		this.controller = controller;
		this.undoEnabled = undoEnabled;
		this.redoEnabled = redoEnabled;
	}

	@Override
	public void run() {
		// menu_qs_undo ignores undoEnabled and depends only on the pending-change state.
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_qs_undo"), controller.sheet.isSheetChangePending()); //$NON-NLS-1$
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_undo"), controller.sheet.isSheetChangePending() && undoEnabled); //$NON-NLS-1$
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_redo"), controller.sheet.isSheetChangePending() && redoEnabled); //$NON-NLS-1$
	}
}
