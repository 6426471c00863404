/*
 * Enables the row/column item only while the sheet reports a pending change; posted from
 * updateMainMenuItems.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class RowColItemRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	RowColItemRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_row_col"), controller.sheet.isSheetChangePending()); //$NON-NLS-1$
	}
}
