/*
 * Enables the find item only while the sheet reports a pending change. updateMainMenuItems posts
 * it after applying visibility directly.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class FindItemRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	FindItemRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_find"), controller.sheet.isSheetChangePending()); //$NON-NLS-1$
	}
}
