/*
 * Builds and drives a sheet tab strip. onItemsChanged rebuilds one tab view per sheet name, adds a
 * trailing add-sheet view when editing is enabled, and records each view's position in
 * tabViewIndexMap. Clicks look that position up and pass it to every registered DropdownListener:
 * a tab click selects the tab, the add view calls onShow, and the active tab's close button
 * removes it. A long press on the active tab opens the rename dialog. The nested listeners share
 * the map and the listener list, so clicks resolve to a sheet only after onItemsChanged has run.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.Quicksheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.DropdownListener;
import unnamed.EditingMode;
import unnamed.RenameSheetDialog;
import unnamed.ToolboxCallback;

public class SheetsBarControl implements View.OnClickListener, ToolboxCallback {
	private TabsGroup tabsGroup;
	String activeSheetName;
	Quicksheet quicksheet;
	/**
	 * Created lazily by the first setListener call and null until then, so every notifier checks
	 * for null first.
	 */
	ArrayList sheetSelectListeners;
	/**
	 * Maps each tab view to its position. In edit mode its size is the sheet count plus one, and
	 * onClick uses that to pick out the add-sheet view.
	 */
	Map tabViewIndexMap;

	public SheetsBarControl(TabsGroup tabView, Quicksheet quicksheet) {
		this.tabsGroup = tabView;
		this.quicksheet = quicksheet;
		tabViewIndexMap = Collections
				.synchronizedMap(new HashMap<View, Integer>());
	}

	@Override
	public final void setListener(DropdownListener listener) {
		if (sheetSelectListeners == null) {
			sheetSelectListeners = new ArrayList();
		}
		// Duplicates are not filtered, so a listener added twice receives every event twice.
		sheetSelectListeners.add(listener);
	}

	// The activity's names for adding the tab listeners: the sheet actions and the undo manager.
	public final void setActionHandler(DropdownListener listener) {
		setListener(listener);
	}

	public final void setUndoManager(DropdownListener listener) {
		setListener(listener);
	}

	@Override
	public final void onItemsChanged(java.util.List sheets, int activeIndex) {
		// The strip and the map are rebuilt from scratch on each change, so onClick can no longer
		// look up views from the previous sheet list.
		tabsGroup.removeAllViews();
		tabViewIndexMap.clear();
		int itemViewIndex = 0;
		for (Object element : sheets) {
			String sheetName = (String) element;
			View itemView;
			if (itemViewIndex == activeIndex) {
				itemView = View.inflate(tabsGroup.getContext(),
						ResourceHelper.getLayoutId("sheet_active_tab_view"),
						null);
			} else {
				itemView = View.inflate(tabsGroup.getContext(),
						ResourceHelper.getLayoutId("sheet_tab_view"), null);
			}
			tabsGroup.addView(itemView);
			tabViewIndexMap.put(itemView, new Integer(itemViewIndex));

			TextView label = (TextView) itemView
					.findViewById(ResourceHelper.getViewId("tab_text_view"));
			label.setText(sheetName);
			label.setTextSize(13.0f); // default size for inactive

			itemView.setOnClickListener(this);
			if (itemViewIndex == activeIndex) {
				// the active sheet tab gets a bigger font size
				label.setTextSize(15.0f);
				// Tabs after the active one are not added yet when this runs, so selectTab styles
				// only the children present so far; TabsGroup reapplies the selection on every
				// child invalidation.
				tabsGroup.selectTab(activeIndex);
				activeSheetName = sheetName;
				ImageButton removeButton = (ImageButton) itemView
						.findViewById(ResourceHelper.getViewId("tab_close_btn"));
				// Only the active tab's close button gets a listener, and it carries this tab's
				// index for onTabRemoved.
				removeButton
						.setOnClickListener(new DeleteSheetButtonListener(
								this, itemViewIndex));
				/*
				 * hide the close button when only one sheet is left or
				 * editing is disabled
				 */
				if (sheets.size() == 1 || !EditingMode.isEditingEnabled()) {
					removeButton.setVisibility(View.GONE);
				}
			}
			if (EditingMode.isEditingEnabled()) {
				// Every tab gets this listener, but it is built with activeIndex, so onLongClick
				// acts only when the pressed tab is the active one.
				itemView.setOnLongClickListener(new RenameSheetLongClickListener(this,
						activeIndex, sheets));
			}
			itemViewIndex++;
		}
		if (EditingMode.isEditingEnabled()) {
			/*
			 * in edit mode an add-sheet view is appended after the last tab;
			 * its index equals the number of sheets in the workbook
			 */
			View itemView = View.inflate(tabsGroup.getContext(), ResourceHelper
					.getLayoutId("sheet_tab_add_view"), null);
			tabsGroup.addView(itemView);
			// After the loop itemViewIndex equals sheets.size(); for example, 3 sheets give the
			// add view index 3 and a map size of 4.
			tabViewIndexMap.put(itemView, new Integer(itemViewIndex));
			itemView.setOnClickListener(this);
			ImageView addSheetButton = (ImageView) itemView
					.findViewById(ResourceHelper.getViewId("tab_close_btn"));
			addSheetButton.setVisibility(View.VISIBLE);
		}
	}

	private void notifySheetSelected(Integer sheetIndex) {
		if (sheetSelectListeners == null || sheetSelectListeners.size() <= 0) {
			return;
		}
		Iterator it = sheetSelectListeners.iterator();
		while (it.hasNext()) {
			((DropdownListener) it.next()).onTabSelected(sheetIndex
					.intValue());
		}
	}

	@Override
	public void onClick(View view) {
		// A view with no background is ignored even if the map contains it.
		if (view == null || view.getBackground() == null
				|| tabViewIndexMap == null) {
			return;
		}
		Integer sheetIndex = (Integer) tabViewIndexMap.get(view);
		if (sheetIndex != null) {
			if (EditingMode.isEditingEnabled()) {
				// With editing on and 3 sheets, indices 0 to 2 fall below size - 1 (which is 3)
				// and select a sheet, while index 3 asks the listeners to show the add-sheet UI.
				if (sheetIndex.intValue() < tabViewIndexMap.size() - 1) {
					// user clicked on any sheet but not the add-sheet view
					notifySheetSelected(sheetIndex);
				} else if (sheetIndex.intValue() == tabViewIndexMap.size() - 1) {
					// last element in the list is the add-sheet view
					if (sheetSelectListeners != null
							&& sheetSelectListeners.size() > 0) {
						Iterator it = sheetSelectListeners.iterator();
						while (it.hasNext()) {
							((DropdownListener) it.next()).onShow();
						}
					}
				}
			} else {
				// Without editing the map holds only sheet tabs, so every mapped index passes this
				// check.
				if (sheetIndex.intValue() <= tabViewIndexMap.size() - 1) {
					notifySheetSelected(sheetIndex);
				}
			}
		}
	}

	/**
	 * One instance per tab, each holding the active index and the full sheet-name list captured
	 * when the strip was rebuilt.
	 */
	static class RenameSheetLongClickListener implements View.OnLongClickListener {
		private SheetsBarControl control;
		private int sheetIndex;
		private List sheetNames;

		RenameSheetLongClickListener(SheetsBarControl control, int sheetIndex, List sheetNames) {
			this.control = control;
			this.sheetIndex = sheetIndex;
			this.sheetNames = sheetNames;
		}

		@Override
		public boolean onLongClick(View v) {
			// long press is handled only for the selected tab
			if (((Integer) control.tabViewIndexMap.get(v))
			    .intValue() == sheetIndex) {
				SheetsBarControl sheetsControl = control;
				int _sheetIndex = sheetIndex;
				List _sheetNames = sheetNames;
				if (sheetsControl.quicksheet != null) {
					sheetsControl.quicksheet.hideFormulaBar();
				}
				RenameSheetDialog dialog = new RenameSheetDialog(sheetsControl
				    .quicksheet, sheetsControl.activeSheetName, _sheetIndex,
				    sheetsControl.sheetSelectListeners, _sheetNames);
				if (dialog.dialog != null) {
					dialog.dialog.show();
				}
				AlertDialogBuilder.focusField(dialog.nameEdit);
				// Returning true consumes the long press, so no click follows it; returning false
				// lets normal click handling go ahead.
				return true;
			}

			return false;
		}
	}

	/**
	 * Reports removal of the tab index captured when the strip was built, sending it to every
	 * registered listener.
	 */
	static class DeleteSheetButtonListener implements View.OnClickListener {
		private SheetsBarControl control;
		private int sheetIndex;

		DeleteSheetButtonListener(SheetsBarControl control, int i) {
			this(control, i, (byte) 0);
		}

		private DeleteSheetButtonListener(SheetsBarControl control, int sheetIndex,
				byte b) {
			this.control = control;
			this.sheetIndex = sheetIndex;
		}

		@Override
		public void onClick(View view) {
			SheetsBarControl sheetsControl = control;
			final int sheetIndex = this.sheetIndex;
			if (sheetsControl.sheetSelectListeners != null
					&& sheetsControl.sheetSelectListeners.size() > 0) {
				Iterator it = sheetsControl.sheetSelectListeners.iterator();
				while (it.hasNext()) {
					((DropdownListener) it.next()).onTabRemoved(sheetIndex);
				}
			}
		}
	}
}
