/*
 * Shows a single-choice list of sort orders and returns the chosen SortBy to its caller. The
 * caller must supply the current order and a set of possible orders as intent extras, and the
 * current order's row starts checked. A tap maps the row back through sortByForLabel, optionally
 * saves the order's name in shared preferences, and finishes with RESULT_OK.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qo.android.R;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.EnumSet;

import unnamed.GridSizeProvider;

public class SortFilesActivity extends ListActivity {

	/**
	 * Extra to pass if you wish to save the sort setting. Default is true.
	 */
	public static final String EXTRA_KEY_WANT_SAVE_SETTINGS = "save_settings";

	/**
	 * Extra for returning sort order.
	 */
	public static final String EXTRA_KEY_SORT_ORDER = "sort_order";

	/**
	 * Extra for all possible sort orders. The passed in sort should be set to
	 * the default.
	 */
	public static final String EXTRA_KEY_POSSIBLE_SORT_ORDERS = "possible_sort_orders";

	/**
	 * Preference key that holds SortBy.name() of the last saved choice.
	 */
	public static final String SETTINGS_KEY_SORT_BY = SortFilesActivity.class
			.getName() + ".sortBy";

	private static final String TAG = SortFilesActivity.class.getSimpleName();

	/**
	 * Maps a label resource id to its order. Any other id falls back to NAME.
	 */
	private static FileListModel.SortBy sortByForLabel(int sortLabelResourceId) {
		if (sortLabelResourceId == R.string.list_item_sort_name) {
			return FileListModel.SortBy.NAME;
		} else if (sortLabelResourceId == R.string.list_item_sort_type) {
			return FileListModel.SortBy.TYPE;
		} else if (sortLabelResourceId == R.string.list_item_sort_size) {
			return FileListModel.SortBy.SIZE;
		} else if (sortLabelResourceId == R.string.list_item_sort_date_modified) {
			return FileListModel.SortBy.DATE;
		} else {
			return FileListModel.SortBy.NAME;
		}
	}

	/**
	 * Row order of the list; a clicked position indexes this array directly.
	 */
	private Integer[] sortLabelIds;
	private int selectedIndex;

	private String[] getLabels() {
		String[] labels = new String[sortLabelIds.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = getString(sortLabelIds[i]);
		}
		return labels;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must be called before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		EnumSet possibleSortOrdersExtra = (EnumSet) getIntent().getSerializableExtra(
				EXTRA_KEY_POSSIBLE_SORT_ORDERS);
		// Only the presence of the set is checked. The rows are always the four labels below, in
		// this order.
		if (possibleSortOrdersExtra == null) {
			Log.e(TAG, "Must pass EnumSet<SortBy> in serializable extra "
					+ EXTRA_KEY_POSSIBLE_SORT_ORDERS);
			finish();
		} else {
			ArrayList<Integer> sortLabelIdList = new ArrayList<Integer>();
			sortLabelIdList.add(R.string.list_item_sort_name);
			sortLabelIdList.add(R.string.list_item_sort_type);
			sortLabelIdList.add(R.string.list_item_sort_size);
			sortLabelIdList.add(R.string.list_item_sort_date_modified);
			sortLabelIds = sortLabelIdList
					.toArray(new Integer[sortLabelIdList.size()]);

			FileListModel.SortBy sortBy = (FileListModel.SortBy) getIntent()
					.getSerializableExtra(EXTRA_KEY_SORT_ORDER);
			if (sortBy == null) {
				Log.e(TAG, "Must pass SortBy in serializable extra "
						+ EXTRA_KEY_SORT_ORDER);
				finish();
			} else {
				// Finds the row whose label maps to the passed order; for example, SIZE gives
				// index 2. A value of -1 means no row matched.
				selectedIndex = -1;
				for (int i = 0; i < sortLabelIds.length; i++) {
					int labelId = sortLabelIds[i];
					if (sortBy == sortByForLabel(labelId)) {
						selectedIndex = i;
					}
				}
				if (selectedIndex == -1) {
					Log.e(TAG, "Default sort order \"" + sortBy
							+ "\" not found in possible sort orders.");
					finish();
				}
			}
		}

		setContentView(R.layout.sort_files_dialog);

		setTitle(getString(R.string.dlg_title_sort));
		setTitleColor(Color.WHITE);

		setListAdapter(new ArrayAdapter<String>(this,
				R.layout.nook_simple_list_item, getLabels()));

		ListView listView = getListView();
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(selectedIndex, true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FileListModel.SortBy sortBy = sortByForLabel(sortLabelIds[position]);

		SharedPreferences prefs = GridSizeProvider.getPreferences(this,
				"MXPreferences");
		SharedPreferences.Editor edit = prefs.edit();

		boolean save = true;
		// Saving defaults to true when the extra is absent.
		if (getIntent().hasExtra(EXTRA_KEY_WANT_SAVE_SETTINGS)) {
			save = getIntent().getBooleanExtra(EXTRA_KEY_WANT_SAVE_SETTINGS,
					true);
		}

		if (save) {
			// Stored by enum name, so the saved value is a constant name such as DATE.
			edit.putString(SETTINGS_KEY_SORT_BY, sortBy.name());
			// commit writes synchronously, so the value is stored before the activity finishes.
			edit.commit();
		}

		Intent result = new Intent();
		// SortBy is an enum, so it travels as a serializable extra.
		result.putExtra(EXTRA_KEY_SORT_ORDER, sortBy);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

}
