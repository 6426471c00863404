/*
 * Enables the file, picker, new, save and save-as items from the sheet's isSheetChangePending
 * state, read when the runnable runs. New, save and save-as also require
 * EditingMode.isEditingEnabled(). updateMainMenuItems posts it.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

final class FileItemsRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	FileItemsRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_file"), controller.sheet.isSheetChangePending()); //$NON-NLS-1$
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_picker"), controller.sheet.isSheetChangePending()); //$NON-NLS-1$
		// While editing is off, these three items stay disabled even when a change is pending.
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_new"), controller.sheet.isSheetChangePending() && EditingMode.isEditingEnabled()); //$NON-NLS-1$
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_save"), controller.sheet.isSheetChangePending() && EditingMode.isEditingEnabled()); //$NON-NLS-1$
		controller.actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_save_as"), controller.sheet.isSheetChangePending() && EditingMode.isEditingEnabled()); //$NON-NLS-1$
	}
}
