/*
 * Runnable that enables the undo item only when both the posted flag and the owner's
 * documentEditable, read at run time, are true.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class UndoEnabler implements Runnable {
	private ActionBarController owner;
	private boolean enabled;
	
	UndoEnabler(ActionBarController controller, boolean value) {
		owner = controller;
		enabled = value;
	}
	
	@Override
	public final void run() {
		owner.actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_quickpoint_undo"),
				owner.documentEditable && enabled);
	}
}
