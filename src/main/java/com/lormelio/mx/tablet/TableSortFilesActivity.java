/*
 * Shows the four file sort options as a single-choice list, pre-checks the one passed in the
 * launching intent, and on a tap stores the picked option's name in the "MXPreferences"
 * preferences and returns it to the caller as the activity result before closing. The sort_order
 * extra is required. The is_recent_docs_folder extra decides which of the two preference keys
 * receives the choice, so the recent documents folder keeps a sort order separate from other
 * folders. If the extra is missing or matches no option, the error is logged and finish() is
 * called.
 */
package com.lormelio.mx.tablet;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;
import com.lormelio.mx.FileListModel.SortBy;

import java.util.ArrayList;
import java.util.List;

import unnamed.GridSizeProvider;

/**
 * Allows user to pick sort order.
 */
public class TableSortFilesActivity extends ListActivity {
    /**
     * SortOrder as Serializable extra
     */
    public static final String EXTRA_KEY_SORT_ORDER = "sort_order";
    /**
     * Whether we're sorting recent docs
     */
    public static final String EXTRA_KEY_SORT_IS_RD = "is_recent_docs_folder";

    // settings key for sort by
    public static final String SETTINGS_KEY_SORT_BY =
            TableSortFilesActivity.class.getName() + ".sortBy";
    /**
     * Key used instead of SETTINGS_KEY_SORT_BY when the is_recent_docs_folder extra was true.
     */
    public static final String SETTINGS_KEY_SORT_BY_IN_RD =
            TableSortFilesActivity.class.getName() + ".sortBy_in_rd";
    private static final String TAG = TableSortFilesActivity.class.getSimpleName();
    /**
     * String resource ids in display order; list position i shows the label of sortStringIds[i]
     * and maps back to a SortBy through toSortOrder.
     */
    private Integer[] sortStringIds;
    private int selectedIndex;
    private boolean recentDocsFolder;

    /**
     * Maps a label resource id back to its SortBy by comparing it against the four R.string ids;
     * any other id falls back to NAME.
     */
    private static SortBy toSortOrder(int sortStringId) {
        if (sortStringId == R.string.list_item_sort_name) {
            return SortBy.NAME;
        } else if (sortStringId == R.string.list_item_sort_type) {
            return SortBy.TYPE;
        } else if (sortStringId == R.string.list_item_sort_size) {
            return SortBy.SIZE;
        } else if (sortStringId == R.string.list_item_sort_date_modified) {
            return SortBy.DATE;
        }
        return SortBy.NAME;
    }

    /**
     * Resolves the labels in the same order as sortStringIds, so adapter positions and id indices
     * line up.
     */
    private String[] getSortLabels() {
        String[] sortLabels = new String[sortStringIds.length];
        for (int i = 0; i < sortLabels.length; i++) {
            sortLabels[i] = getString(sortStringIds[i]);
        }
        return sortLabels;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Prepare list of string resources to use for sort strings.
        List<Integer> sortStringIdList = new ArrayList<Integer>();
        sortStringIdList.add(ResourceHelper.getStringId("list_item_sort_name"));
        sortStringIdList.add(ResourceHelper.getStringId("list_item_sort_type"));
        sortStringIdList.add(ResourceHelper.getStringId("list_item_sort_size"));
        sortStringIdList.add(ResourceHelper.getStringId("list_item_sort_date_modified"));
        // Positions are fixed by the add order above: name 0, type 1, size 2, date modified 3.
        sortStringIds = sortStringIdList.toArray(new Integer[sortStringIdList.size()]);

        SortBy sortOrder = (SortBy) getIntent().getSerializableExtra(EXTRA_KEY_SORT_ORDER);
        if (sortOrder == null) {
            Log.e(TAG, "Must pass SortBy in serializable extra " + EXTRA_KEY_SORT_ORDER);
            finish();
        } else {
            recentDocsFolder = getIntent().getBooleanExtra(EXTRA_KEY_SORT_IS_RD, false);
            selectedIndex = -1; // -1 = none, 0-n is indices in sortStringIds.
            // Finds the list position whose label maps to the requested order; for example
            // SortBy.SIZE leaves selectedIndex at 2.
            for (int i = 0; i < sortStringIds.length; i++) {
                if (sortOrder == toSortOrder(sortStringIds[i])) {
                    selectedIndex = i;
                }
            }
            if (selectedIndex == -1) {
                Log.e(TAG, "Default sort order \"" + sortOrder +
                        "\" not found in possible sort orders.");
                finish();
            }
        }

        setContentView(ResourceHelper.getLayoutId("sort_files_dialog"));
        setTitle(getString(ResourceHelper.getStringId("dlg_title_sort")));

        // Create an adapter to show the sort order options to choose from.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getSortLabels()));

        ListView listView = getListView();
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks the row for the incoming order so the current choice shows as selected when the
        // dialog opens.
        listView.setItemChecked(selectedIndex, true);
    }

    @Override
    protected void onListItemClick(final ListView l, final View v,
            final int index, final long id) {
        final int position = index;
        final SortBy sortBy = toSortOrder(sortStringIds[position]);
        // Chooses the preference key from the flag read in onCreate; the stored value is the enum
        // constant name, such as "DATE".
        if (!recentDocsFolder) {
            SharedPreferences.Editor preferences =
                    GridSizeProvider.getPreferences(this,
                            "MXPreferences").edit();
            preferences.putString(SETTINGS_KEY_SORT_BY, sortBy.name());
            // commit() writes synchronously, so the preference is saved before the result is
            // delivered.
            preferences.commit();
        } else {
            SharedPreferences.Editor preferences =
                    GridSizeProvider.getPreferences(this,
                            "MXPreferences").edit();
            preferences.putString(SETTINGS_KEY_SORT_BY_IN_RD, sortBy.name());
            preferences.commit();
        }
        Intent intent = new Intent();
        // The result reuses EXTRA_KEY_SORT_ORDER, so the caller reads the chosen SortBy with the
        // same key it sent.
        intent.putExtra(EXTRA_KEY_SORT_ORDER, sortBy);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Don't search.
     *
     * @return false
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
