/*
 * Drives a static action bar through four modes (default, text, shape, read-only). Each mode shows
 * and hides a set of menu items by resource id and sets the bar's background. The constructor
 * builds the bar from a menu resource and then enters default mode. Each enter*Mode method
 * rebuilds visibility only when the mode actually changes, but always reruns its enable step, and
 * refreshMode relies on that to reapply the current state. Undo and redo state arrive through
 * UndoStateListener callbacks and are posted to the bar as runnables that combine the flag with
 * documentEditable.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.actionbar.QOActionBarHelper;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.quickpoint.InsertShapeListener;
import com.qo.android.quickpoint.Quickpoint;

public final class ActionBarController implements UndoStateListener,
		QOStaticActionBar.LayoutChangeListener,
		QOStaticActionBar.SystemContextMenuCallback {
	/**
	 * Shared with the posted runnables, which enable items on it when they run.
	 */
	public QOStaticActionBar actionBar;
	/**
	 * The host; ToolboxItemClickListener reads it to forward toolbox clicks.
	 */
	public Quickpoint quickpoint;
	/**
	 * Not assigned in this class; when set, it is reopened on layout changes and dismissed by
	 * ColorConverter after a color pick.
	 */
	public QOVerticalToolbox layoutToolbox;
	/**
	 * Replaced by a new toolbox on every showInsertShapeToolbox call.
	 */
	private QOVerticalToolbox insertShapeToolbox;
	// 0 = default, 1 = text, 2 = shape, 3 = read-only
	private int mode = -1;
	/**
	 * True only when the host has a document and reports it ready. It is recomputed on every
	 * enterDefaultMode call, so the other modes keep the last computed value. The undo, redo and
	 * undo/redo runnables read it when they run, not when they are posted.
	 */
	boolean documentEditable;

	/**
	 * Menu items are filled from the resource before enterDefaultMode looks them up by id.
	 */
	public ActionBarController(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
		actionBar = quickpoint.getStaticActionBar();

		// The root view of the host's layout becomes the bar's parent view.
		View v = quickpoint.findViewById(ResourceHelper
				.getViewId("qpRootView"));
		actionBar.setParentView(v);

		QOActionBarHelper.fillFromMenuResource(quickpoint, actionBar,
				ResourceHelper.getLayoutId("quickpoint_static_actionbar"));

		// A toolbox item click goes to the host, then the current mode is refreshed.
		actionBar.setQOToolboxClickListener(new ToolboxItemClickListener(this));
		actionBar.setLeftIcon(ResourceHelper
				.getDrawableId("ged_actionbar_products_icon"));
		actionBar.setBackgroundGradient(ResourceHelper
				.getDrawableId("ged_actionbar_products_background"));
		actionBar
				.setDropDownMenuBackground(ResourceHelper
						.getDrawableId("ged_actionbar_dd_quickpoint_background"));
		actionBar.setDropDownMenuBackgroundColor(ResourceHelper
				.getColorId("QP_static_actionbar_dd_triangle"));
		actionBar.setDropDownLayoutInfo(new QOVerticalToolbox.LayoutInfo(
				ResourceHelper.getLayoutId("ged_actionbar_dd_layout"),
				ResourceHelper.getLayoutId("ged_actionbar_dd_item_layout"),
				ResourceHelper.getDrawableId("ged_actionbar_devider"),
				ResourceHelper.getLayoutId("sm_toolbar_custom_view")));
		actionBar.setHasSeparators(false);
		actionBar.createGetView();

		// Registers for layout changes so that an active layout toolbox can be reopened.
		actionBar.addLayoutChangeListener(this);
		// Because mode starts at -1, which matches no mode, this first call runs the full default
		// visibility pass as well as the enable step.
		enterDefaultMode();
	}

	/**
	 * The item is enabled later by a posted runnable that ANDs this flag with documentEditable at
	 * run time. A can-undo of true therefore still leaves the item disabled while the document is
	 * not editable.
	 */
	private void updateUndoEnabled(boolean canUndo) {
		actionBar.post(new UndoEnabler(this, canUndo));
	}

	/**
	 * Same as updateUndoEnabled, for the redo item.
	 */
	private void updateRedoEnabled(boolean canRedo) {
		actionBar.post(new RedoEnabler(this, canRedo));
	}

	/**
	 * Builds a fresh drop-down anchored on the insert-shape item's view on every call. The button
	 * layout is inflated with no parent, and all nine shape buttons share one InsertShapeListener
	 * built on this controller. The toolbox gets the same background drawable and color as the
	 * bar's drop-down menu before it is shown.
	 */
	public final void showInsertShapeToolbox() {
		LayoutInflater inflater = LayoutInflater.from(quickpoint
				.getBaseContext());
		LinearLayout insertShapeView = (LinearLayout) inflater
				.inflate(ResourceHelper
						.getLayoutId("ged_actionbar_dd_toolbox_insert_shape_view"),
						null);
		insertShapeToolbox = new QOVerticalToolbox(actionBar.getItemViewById(ResourceHelper
				.getMenuItemId("menu_quickpoint_insert_shape")), null);
		Button textBoxButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_text_box"));
		Button rectangleButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_rectangle"));
		Button roundedRectangleButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_rounded_rectangle"));
		Button ovalButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_oval"));
		Button arrowLeftButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_arrow_left"));
		Button arrowRightButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_arrow_right"));
		Button lineButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_line"));
		Button arrowUpButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_arrow_up"));
		Button arrowDownButton = (Button) insertShapeView
				.findViewById(ResourceHelper
						.getViewId("quickpoint_insert_shape_arrow_down"));
		InsertShapeListener insertShapeListener = new InsertShapeListener(
				this);
		textBoxButton.setOnClickListener(insertShapeListener);
		rectangleButton.setOnClickListener(insertShapeListener);
		roundedRectangleButton.setOnClickListener(insertShapeListener);
		ovalButton.setOnClickListener(insertShapeListener);
		arrowLeftButton.setOnClickListener(insertShapeListener);
		arrowRightButton.setOnClickListener(insertShapeListener);
		lineButton.setOnClickListener(insertShapeListener);
		arrowUpButton.setOnClickListener(insertShapeListener);
		arrowDownButton.setOnClickListener(insertShapeListener);
		insertShapeToolbox.setScrollViewBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_quickpoint_background"));
		insertShapeToolbox.setBackgroundColorRes(ResourceHelper.getColorId("QP_static_actionbar_dd_triangle"));
		insertShapeToolbox.setCustomView(insertShapeView);
		insertShapeToolbox.show();
	}

	@Override
	public final void onUndoStateChanged(boolean canDo) {
		updateUndoEnabled(canDo);
	}

	public final boolean isShapeMode() {
		return mode == 2;
	}

	/**
	 * Re-enters the current mode. Because each enter*Mode skips its visibility block when the mode
	 * already matches, only the trailing step reruns. That step is the delete-item enable in shape
	 * mode, the paste check in text mode and the full enable pass in default mode. Read-only mode
	 * has no trailing step, so nothing changes.
	 */
	public final void refreshMode() {
		switch (mode) {
		case 1:
			enterTextMode();
			break;
		case 2:
			enterShapeMode();
			break;
		case 0:
			enterDefaultMode();
			break;
		case 3:
			enterReadOnlyMode();
			break;
		}
	}

	@Override
	public final void onRedoStateChanged(boolean canDo) {
		updateRedoEnabled(canDo);
	}

	public final boolean isTextMode() {
		return mode == 1;
	}

	/**
	 * On a switch, hides the clipboard, file, insert, new-slide, slideshow, more and undo/redo
	 * items. It shows the delete and font-format items plus the Done button, and applies the
	 * context background. The delete item is enabled again on every call, even with no mode
	 * change.
	 */
	public final void enterShapeMode() {
		if (mode != 2) {
			mode = 2;
			actionBar.showDoneButton();
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_delete_shape"),
					View.VISIBLE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_cut"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_copy"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_paste"),
					View.GONE);
			actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_font_format"), View.VISIBLE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_file"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_insert"),
					View.GONE);
			actionBar
					.setItemVisibility(ResourceHelper
							.getMenuItemId("menu_quickpoint_insert_shape"),
							View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_new_slide"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_start_slideshow"),
					View.GONE);
			actionBar
					.setItemVisibility(ResourceHelper
							.getMenuItemId("menu_quickpoint_more"), View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_undoredo"),
					View.GONE);
			actionBar.setBackgroundGradient(ResourceHelper
					.getDrawableId("ged_actionbar_quickpoint_context_background"));
		}
		updateDeleteButton();
	}

	/**
	 * Enables the delete item unconditionally, whatever the selection or document state.
	 */
	public final void updateDeleteButton() {
		actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_delete_shape"), true);
	}

	/**
	 * On a switch, shows cut, copy, paste and font format, and hides delete and the same
	 * document-level items as shape mode.
	 */
	public final void enterTextMode() {
		if (mode != 1) {
			mode = 1;
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_cut"),
					View.VISIBLE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_copy"),
					View.VISIBLE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_paste"),
					View.VISIBLE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_delete_shape"),
					View.GONE);
			actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_font_format"), View.VISIBLE);
			actionBar.showDoneButton();
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_file"),
					View.GONE);
			actionBar
					.setItemVisibility(ResourceHelper
							.getMenuItemId("menu_quickpoint_insert_shape"),
							View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_insert"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_new_slide"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_start_slideshow"),
					View.GONE);
			actionBar
					.setItemVisibility(ResourceHelper
							.getMenuItemId("menu_quickpoint_more"), View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_undoredo"),
					View.GONE);
			actionBar.setBackgroundGradient(ResourceHelper
					.getDrawableId("ged_actionbar_quickpoint_context_background"));
		}

		// Rechecked on every call, even with no mode change, so refreshMode turns paste on once
		// the clipboard holds text. An empty clipboard leaves paste disabled.
		boolean pasteEnabled = quickpoint.getClipboard().hasText();
		actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_quickpoint_paste"),
				pasteEnabled);
	}

	/**
	 * Visibility is set only on a mode change; the enable step after that block runs on every
	 * call.
	 */
	public final void enterDefaultMode() {
		if (mode != 0) {
			mode = 0;
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_cut"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_paste"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_copy"),
					View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_delete_shape"),
					View.GONE);
			actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_font_format"), View.GONE);
			actionBar.hideDoneButton();
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_file"),
					View.VISIBLE);
			// The editing items (new, save, save as, insert, insert shape, new slide, undo/redo)
			// follow the editing flag as read at the moment of the switch. A later change to the
			// flag has no effect until the mode changes again.
			if (EditingMode.isEditingEnabled()) {
				actionBar.setItemVisibility(
						ResourceHelper.getMenuItemId("menu_new"),
						View.VISIBLE);
				actionBar.setItemVisibility(
						ResourceHelper.getMenuItemId("menu_quickpoint_save"),
						View.VISIBLE);
				actionBar.setItemVisibility(
						ResourceHelper.getMenuItemId("menu_quickpoint_save_as"),
						View.VISIBLE);
				actionBar
						.setItemVisibility(ResourceHelper
								.getMenuItemId("menu_quickpoint_insert_shape"),
								View.VISIBLE);
				actionBar.setItemVisibility(
						ResourceHelper.getMenuItemId("menu_quickpoint_insert"),
						View.VISIBLE);
				actionBar
						.setItemVisibility(ResourceHelper
								.getMenuItemId("menu_quickpoint_new_slide"),
								View.VISIBLE);
				actionBar.setItemVisibility(
						ResourceHelper
								.getMenuItemId("menu_quickpoint_undoredo"),
						View.VISIBLE);
			} else {
				actionBar.setItemVisibility(
						ResourceHelper.getMenuItemId("menu_new"), View.GONE);
				actionBar.setItemVisibility(
						ResourceHelper.getMenuItemId("menu_quickpoint_save"),
						View.GONE);
				actionBar.setItemVisibility(
						ResourceHelper.getMenuItemId("menu_quickpoint_save_as"),
						View.GONE);
				actionBar
						.setItemVisibility(ResourceHelper
								.getMenuItemId("menu_quickpoint_insert_shape"),
								View.GONE);
				actionBar.setItemVisibility(
						ResourceHelper.getMenuItemId("menu_quickpoint_insert"),
						View.GONE);
				actionBar
						.setItemVisibility(ResourceHelper
								.getMenuItemId("menu_quickpoint_new_slide"),
								View.GONE);
				actionBar.setItemVisibility(
						ResourceHelper
								.getMenuItemId("menu_quickpoint_undoredo"),
						View.GONE);
			}
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_start_slideshow"),
					View.VISIBLE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_sort"), View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_info"), View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_quickpoint_more"),
					View.VISIBLE);
			// The update-check item is visible only while FeatureFlags.hasUpdatesMenu is set.
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("check_for_updates"),
					FeatureFlags.hasUpdatesMenu ? View.VISIBLE : View.GONE);
			actionBar.setBackgroundGradient(ResourceHelper
					.getDrawableId("ged_actionbar_products_background"));
		}
		// For example, a document that is still loading yields false. That disables insert shape,
		// slideshow, send file and properties, and, through the posted runnables, undo and redo.
		documentEditable = (quickpoint.getDocument() != null && quickpoint.isDocumentReady());
		// With editing off, the file, picker, new, save, save as, insert and new-slide items keep
		// whatever enabled state they already had.
		if (EditingMode.isEditingEnabled()) {
			actionBar.enableItem(
					ResourceHelper.getMenuItemId("menu_quickpoint_file"),
					documentEditable);
			actionBar.enableItem(
					ResourceHelper.getMenuItemId("menu_picker"),
					documentEditable);
			actionBar.enableItem(
					ResourceHelper.getMenuItemId("menu_new"),
					documentEditable);
			actionBar.enableItem(
					ResourceHelper.getMenuItemId("menu_quickpoint_save"),
					documentEditable);
			actionBar.enableItem(
					ResourceHelper.getMenuItemId("menu_quickpoint_save_as"),
					documentEditable);
			actionBar.enableItem(
					ResourceHelper.getMenuItemId("menu_quickpoint_insert"),
					documentEditable);
			actionBar.enableItem(
					ResourceHelper.getMenuItemId("menu_quickpoint_new_slide"),
					documentEditable);
		}
		// These three runnables are posted after documentEditable is assigned. The undo and redo
		// flags are read fresh from the UndoManager singleton.
		actionBar.post(new UndoRedoStateUpdater(this));
		updateUndoEnabled(UndoManager.getInstance().canUndo());
		updateRedoEnabled(UndoManager.getInstance().canRedo());
		actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_quickpoint_insert_shape"),
				documentEditable);
		// Starting a slideshow also needs the host not to disable it: editable true with
		// shouldDisableStart() true leaves the item disabled.
		actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_start_slideshow"),
				documentEditable && !quickpoint.shouldDisableStart());
		// More, about and help stay enabled whatever the document state.
		actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_quickpoint_more"), true);
		actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_quickpoint_send_file"),
				documentEditable);
		actionBar.enableItem(ResourceHelper.getMenuItemId("menu_about"), true);
		actionBar.enableItem(
				ResourceHelper.getMenuItemId("menu_properties"),
				documentEditable);
		actionBar.enableItem(ResourceHelper.getMenuItemId("menu_help"), true);
	}

	/**
	 * Hides every item, then shows only the delete item. There is no enable step, so a repeat call
	 * or a refreshMode in this mode changes nothing.
	 */
	public final void enterReadOnlyMode() {
		if (mode != 3) {
			mode = 3;
			actionBar.setItemsVisibility(View.GONE);
			actionBar.setItemVisibility(
					ResourceHelper.getMenuItemId("menu_delete_shape"),
					View.VISIBLE);
		}
	}

	@Override
	public final void notifyLayoutChanged() {
		// A null or inactive layout toolbox is left alone on a layout change.
		if (layoutToolbox != null && layoutToolbox.isActive()) {
			layoutToolbox.reopen();
		}
	}

	@Override
	public final boolean onActionItemClicked(MenuItem item) {
		quickpoint.handleOptionsItemSelected(item.getItemId());
		return true;
	}

	@Override
	public final boolean onCreateActionMode(Menu menu) {
		// Removes the system select-all entry, then returns false.
		menu.removeItem(ResourceHelper.getSystemMenuItemId("select_all"));
		return false;
	}

	@Override
	public final void onDestroyActionMode() {
	}

	@Override
	public final boolean onPrepareActionMode(Menu menu) {
		// Returns false without changing the menu.
		return false;
	}
}
