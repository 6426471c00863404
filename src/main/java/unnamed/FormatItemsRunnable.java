/*
 * Enables both format items only when the sheet has a pending change and the inline cell editor is
 * not shown, so formatting is unavailable during in-cell editing. updateFormatItems posts it, also
 * on onFormatStateChanged.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class FormatItemsRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	FormatItemsRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_format"), controller.sheet.isSheetChangePending() && !controller.sheet.getGridControl().getInlineControl().editor.isShown()); //$NON-NLS-1$
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_menu_format"), controller.sheet.isSheetChangePending() && !controller.sheet.getGridControl().getInlineControl().editor.isShown()); //$NON-NLS-1$
	}
}
