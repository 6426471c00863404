/*
 * Forwards a toolbox item click to the host, then refreshes the controller's current mode so that
 * item enablement reflects the click.
 */
package unnamed;

import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;

final class ToolboxItemClickListener implements QOToolboxClickListener {
	private ActionBarController owner;

	ToolboxItemClickListener(ActionBarController controller) {
		owner = controller;
	}
	
	@Override
	public final void onToolboxItemClicked(int itemId) {
		owner.quickpoint.onToolboxItemClicked(itemId);
		owner.refreshMode();
	}
}
