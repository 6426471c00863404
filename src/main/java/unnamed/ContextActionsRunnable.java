/*
 * Switches the controller's shared action bar into its context-action layout. It shows cut, copy,
 * paste, both format items and the row/column item, and hides undo, file, find and more. It then
 * shows the Done button and swaps in the context background. showContextActions posts it to the
 * action bar, so it runs after that call returns and reads controller.actionBar only when it runs.
 */
package unnamed;

import android.view.View;

import com.qo.android.base.ResourceHelper;

final class ContextActionsRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	ContextActionsRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_cut"), View.VISIBLE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_paste"), View.VISIBLE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_copy"), View.VISIBLE); //$NON-NLS-1$

		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_menu_format"), View.VISIBLE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_format"), View.VISIBLE); //$NON-NLS-1$

		// Both undo items are hidden here. updateMainMenuItems shows menu_quicksheet_undo again,
		// and shows menu_qs_undo only while editing is enabled.
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_qs_undo"), View.GONE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_file"), View.GONE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_undo"), View.GONE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_find"), View.GONE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_row_col"), View.VISIBLE); //$NON-NLS-1$
		controller.actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_more"), View.GONE); //$NON-NLS-1$

		// updateMainMenuItems reverses these two steps: it hides the Done button and restores the
		// products background.
		controller.actionBar.showDoneButton();
		controller.actionBar.setBackgroundGradient(ResourceHelper.getDrawableId("ged_actionbar_quicksheet_context_background")); //$NON-NLS-1$
	}
}
