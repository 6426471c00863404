/*
 * Enables the more item only while the sheet reports a pending change, read when the runnable runs
 * rather than when it is posted.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class MoreItemRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	MoreItemRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_more"), controller.sheet.isSheetChangePending()); //$NON-NLS-1$
	}
}
