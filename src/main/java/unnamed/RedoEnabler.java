/*
 * Runnable that enables the redo item only when both the posted flag and the owner's
 * documentEditable, read at run time, are true.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class RedoEnabler implements Runnable {
	private ActionBarController owner;
	private boolean enabled;
	
	RedoEnabler(ActionBarController controller, boolean value) {
		owner = controller;
		enabled = value;
	}
	
	@Override
	public final void run() {
		owner.actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_quickpoint_redo"),
				owner.documentEditable && enabled);
	}
}
