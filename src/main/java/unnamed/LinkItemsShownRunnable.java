/*
 * Hides add-link and shows edit-link and follow-link. updateLinkItems posts it when the selected
 * cell holds a type 1 or 3 hyperlink and touch is enabled. This is the mirror of
 * LinkItemsHiddenRunnable.
 */
package unnamed;

import android.view.View;

import com.qo.android.base.ResourceHelper;

final class LinkItemsShownRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	LinkItemsShownRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_add_link"), View.GONE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_edit_link"), View.VISIBLE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_follow_link"), View.VISIBLE); //$NON-NLS-1$
	}
}
