/*
 * Keeps the sheet's static action bar in step with a mode (0 for the main menu, 1 for context
 * actions), the editing flag, undo/redo state and the current selection. Main-menu visibility is
 * set directly. Enable states and the context layout go through small runnables posted to the bar,
 * so they run after the current call returns and read sheet state at that point. The controller
 * also builds the format toolbox and registers itself as the search-bar listener. It shows a modal
 * progress dialog from beginBatch until endBatch, and reopens an active toolbox on layout changes.
 */
package unnamed;

import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.toolbox.QSGEDNumberFormatControl;

public final class QuickSheetActionBarController implements SelectionChangeListener, EditorVisibilityListener, SelectionObserver, SearchBarListener, BatchEditor, QOStaticActionBar.LayoutChangeListener {
	// 0 shows the main menu, 1 the context actions
	public int mode = 0;
	/**
	 * Package-private so the posted runnables can read isSheetChangePending and the grid control
	 * through it.
	 */
	Quicksheet sheet;
	/**
	 * Taken from the sheet once at construction; every posted runnable acts on this same bar.
	 */
	public QOStaticActionBar actionBar;

	public QOVerticalToolbox formatToolbox;
	public StylesToolbox formatToolboxView;
	public QSGEDNumberFormatControl numberFormatControl;
	/**
	 * Null until the first beginBatch; each beginBatch replaces it.
	 */
	private ModalProgressDialog progressDialog;

	public QuickSheetActionBarController(Quicksheet sheet) {
		this.sheet = sheet;
		// actionBar is dereferenced on the next line, so the sheet must already supply its static
		// action bar.
		this.actionBar = sheet.getStaticActionBar();
		actionBar.addLayoutChangeListener(this);
		// The toolbox is anchored to the view the bar returns for the menu_quicksheet_menu_format
		// item.
		formatToolbox = new QOVerticalToolbox(actionBar.getItemViewById(ResourceHelper.getMenuItemId("menu_quicksheet_menu_format")), null, //$NON-NLS-1$
				new QOVerticalToolbox.LayoutInfo(ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_layout"), ResourceHelper.getLayoutId("ged_actionbar_dd_item_layout"), ResourceHelper.getDrawableId("ged_actionbar_devider"), ResourceHelper.getLayoutId("sm_toolbar_custom_view"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		formatToolbox.setScrollViewBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_quicksheet_background")); //$NON-NLS-1$
		formatToolbox.setBackgroundColorRes(ResourceHelper.getColorId("QS_static_actionbar_dd_triangle")); //$NON-NLS-1$

		formatToolboxView = new StylesToolbox(sheet,  ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_view_layout")); //$NON-NLS-1$
		// With no grid control yet, the StylesToolbox is not set as the grid's selection listener
		// here.
		if (sheet.getGridControl() != null) {
		    sheet.getGridControl().selectionListener = formatToolboxView;
		}
		formatToolbox.setCustomView(formatToolboxView.getToolbox());

		// While SearchBarRegistry.hasSearchBar() is true, onSelectionChanged and updateLinkItems
		// skip their work.
		SearchBarRegistry.setSearchBarListener(this);
	}

	/**
	 * Rebuilds the mode-0 layout. Cut, copy, paste, edit-link and follow-link are hidden;
	 * editing-dependent items follow EditingMode; the rest are shown. Visibility is applied at
	 * once. The enable-state runnables are posted at the end, so they run after this method
	 * returns.
	 */
	private void updateMainMenuItems() {
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_cut"), View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_paste"), View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_copy"), View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_add_link"), EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_edit_link"), View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_follow_link"), View.GONE); //$NON-NLS-1$

		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_menu_format"), EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_format"), View.VISIBLE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_file"), View.VISIBLE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_new"), EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_save"), EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_save_as"), EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_undo"), View.VISIBLE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_find"), View.VISIBLE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_row_col"), EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE); //$NON-NLS-1$
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quicksheet_more"), View.VISIBLE); //$NON-NLS-1$

		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_qs_undo"), EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE); //$NON-NLS-1$
		// The check-for-updates item follows FeatureFlags.hasUpdatesMenu alone, not the editing
		// flag.
		actionBar.setItemVisibility(ResourceHelper.getMenuItemId("check_for_updates"), (FeatureFlags.hasUpdatesMenu ? View.VISIBLE : View.GONE)); //$NON-NLS-1$

		actionBar.hideDoneButton();
		actionBar.setBackgroundGradient(ResourceHelper.getDrawableId("ged_actionbar_products_background")); //$NON-NLS-1$

		actionBar.post(new FileItemsRunnable(this));
		updateFormatItems();
		updateUndoRedoItems();
		actionBar.post(new MoreItemRunnable(this));
		actionBar.post(new FindItemRunnable(this));
		actionBar.post(new RowColItemRunnable(this));
	}

	/**
	 * canUndo and canRedo are sampled now and passed by value. isSheetChangePending is read later,
	 * when the runnable runs.
	 */
	private void updateUndoRedoItems() {
		boolean undoEnabled = SheetUndoManager.getInstance().canUndo();
		boolean redoEnabled = SheetUndoManager.getInstance().canRedo();

		actionBar.post(new UndoRedoItemsRunnable(this, undoEnabled, redoEnabled));
	}

	private void updateFormatItems() {
		actionBar.post(new FormatItemsRunnable(this));
	}

	@Override
	public void onFormatStateChanged() {
		updateFormatItems();
	}

	/**
	 * Reapplies the layout for the current mode; a mode other than 0 or 1 changes nothing.
	 */
	public void refreshForMode() {
		switch (mode) {
		case 0:
			updateMainMenuItems();
			break;
		case 1:
			showContextActions();
			break;
		}
	}

	/**
	 * Does not change mode itself. ModeSwitchRunnable sets mode 1 before calling this.
	 */
	void showContextActions() {
		actionBar.post(new ContextActionsRunnable(this));

	}

	/**
	 * Mode is set before the rebuild, so later refreshForMode calls keep the main menu.
	 */
	public void resetToMainMenu() {
		mode = 0;
		updateMainMenuItems();
	}

	@Override
	public void onUndoRedoChanged() {
		updateUndoRedoItems();
	}

	/**
	 * Skipped entirely while a search bar exists or editing is off, which leaves the link items as
	 * they were.
	 */
	public void updateLinkItems() {
		if (!SearchBarRegistry.hasSearchBar() && EditingMode.isEditingEnabled()) {

			boolean showAddLink = false;
			QSSheetGridControl control = sheet.getGridControl();
			WorksheetController sheetModel = sheet.getGridControl().getSheetModel();
			// This local named row holds the selected column index; it is passed as
			// getCellViewAt's second argument, after getSelectionRow().
			int row = sheetModel.getSelectionCol();
			CellRenderer cell = sheetModel.getCellViewAt(sheetModel.getSelectionRow(), row);
			Cell cell2 = null;
			Hyperlink hyperlink = null;
			// A missing cell view or cell leaves hyperlink null, which shows add link.
			if (cell != null && (cell2 = cell.getCell()) != null) {
				hyperlink = cell2.getHyperlink();
			}
			// Edit and follow link appear only for link type 1 or 3 with touch enabled;
			// otherwise add link.
			if ((hyperlink != null && (hyperlink.getLinkType() == 3 || hyperlink.getLinkType() == 1)) && !control.isTouchDisabled()) {
				// When true, LinkItemsShownRunnable hides add link and shows edit and follow link.
				showAddLink = true;
			}
			if (showAddLink) {
				actionBar.post(new LinkItemsShownRunnable(this));
			} else {
				actionBar.post(new LinkItemsHiddenRunnable(this));
			}
		}
	}

	@Override
	public void refreshSelection() {
		// Reruns onSelectionChanged with the model's current selection; this requires a non-null
		// grid control.
		onSelectionChanged(sheet.getGridControl().getSheetModel().getSelection());
	}

	/**
	 * Any dialog left from an earlier beginBatch is dismissed first, so only one stays open.
	 * Cancel is disabled on the new dialog, so endBatch is what closes it.
	 */
	@Override
	public void beginBatch() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ModalProgressDialog(sheet, sheet.getString(ResourceHelper.getStringId("please_wait")), null, true, false);
		progressDialog.disableCancel();
		progressDialog.show();
	}

	@Override
	public void endBatch() {
		// Depends on an earlier beginBatch, because progressDialog is null before the first one.
		// The field is not cleared afterwards.
		progressDialog.dismiss();
	}

	@Override
	public void notifyLayoutChanged() {
		// Reopens the toolbox only while it is active, so it is repositioned for the new layout.
		// numberFormatControl is public, is set outside this class, and may be null.
		if (formatToolbox != null && formatToolbox.isActive()) {
			formatToolbox.reopen();
		}
		if (numberFormatControl != null) {
			numberFormatControl.updateLayout();
		}
	}

	@Override
	public void onSelectionChanged(CellRange selection) {
		// Example: a full-row selection enables the row items and disables the column items. A
		// full-column selection does the reverse. A plain range, or one that is both full row and
		// full column, enables all four.
		if (!SearchBarRegistry.hasSearchBar()) {
			// enable insert and delete row buttons
			actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_insert_row"), selection.isFullRow() || !selection.isFullColumn()); //$NON-NLS-1$
			actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_delete_row"), selection.isFullRow() || !selection.isFullColumn()); //$NON-NLS-1$

			actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_insert_column"), selection.isFullColumn() || !selection.isFullRow()); //$NON-NLS-1$
			actionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_delete_column"), selection.isFullColumn() || !selection.isFullRow()); //$NON-NLS-1$

			updateLinkItems();
		}

	}

	@Override
	public void onSelectionModeChanged(final int state) {
		// State 0 posts a return to the main menu. Any other state posts the switch to context
		// actions, but only while editing is enabled; otherwise the bar is left as is.
		switch (state) {
		case 0:
			actionBar.post(new ResetMenuRunnable(this));
			break;
		default:
			if (EditingMode.isEditingEnabled()) {
				actionBar.post(new ModeSwitchRunnable(this));
			}
			break;
		}
	}
}
