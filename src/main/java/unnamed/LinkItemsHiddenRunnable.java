/*
 * Shows only the add-link item and hides edit-link and follow-link. updateLinkItems posts it when
 * the selected cell has no type 1 or 3 hyperlink or touch is disabled. LinkItemsShownRunnable
 * applies the opposite set.
 */
package unnamed;

import android.view.View;

import com.qo.android.base.ResourceHelper;

final class LinkItemsHiddenRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	LinkItemsHiddenRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_add_link"), View.VISIBLE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_edit_link"), View.GONE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_follow_link"), View.GONE); //$NON-NLS-1$
	}
}
