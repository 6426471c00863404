/*
 * Builds a list of POI's built-in number format codes in the constructor, wraps it in a modal
 * ListPopupWindow anchored to the given view, and remembers the row of the cell's current code.
 * show opens the popup with that row checked. A pick dismisses the popup and passes the code
 * string to the grid control.
 */
package com.qo.android.quicksheet.toolbox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.BuiltinFormats;

import unnamed.CellFormat;

/**
 * Number format drop-down of the static action bar: the built-in format codes under the format
 * item, the current cell's code checked; a pick goes to the grid (applyNamedAction).
 */
public final class QSGEDNumberFormatControl {
    private final ListPopupWindow popup;
    /**
     * Position of the current code in codes, or 0 when it is absent.
     */
    private final int currentIndex;

    public QSGEDNumberFormatControl(View anchor, final QSSheetGridControl gridControl, CellFormat cellFormat) {
        final List codes = new ArrayList();
        String[] all = BuiltinFormats.getAll();
        for (int i = 0; i < all.length; i++) {
            // Nulls, "reserved" placeholders and repeated codes are dropped, so a row position is
            // not POI's format index.
            if (all[i] != null && !all[i].startsWith("reserved") && !codes.contains(all[i])) {
                codes.add(all[i]);
            }
        }
        this.popup = new ListPopupWindow(anchor.getContext());
        this.popup.setAnchorView(anchor);
        this.popup.setModal(true);
        // Single-choice rows draw the check mark that show sets.
        this.popup.setAdapter(new ArrayAdapter(anchor.getContext(), android.R.layout.simple_list_item_single_choice, codes));
        this.popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The popup is dismissed before the grid applies the code.
                popup.dismiss();
                gridControl.applyNamedAction((String) codes.get(position));
            }
        });
        // A missing format or format code counts as "General".
        String current = cellFormat != null && cellFormat.formatCode != null ? cellFormat.formatCode : "General";
        // A code not in the list gives indexOf -1, which max turns into 0, the first row.
        this.currentIndex = Math.max(0, codes.indexOf(current));
    }

    public final void show() {
        this.popup.show();
        ListView list = this.popup.getListView();
        if (list != null) {
            // The list view exists only after show, so the choice mode and check are set here.
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(this.currentIndex, true);
            this.popup.setSelection(this.currentIndex);
        }
    }

    public final void dismiss() {
        this.popup.dismiss();
    }

    // Places the drop-down again under its anchor (after the action bar was laid out anew).
    public final void updateLayout() {
        // Calling show on a popup that is already showing moves it to the anchor's current
        // position.
        if (this.popup.isShowing()) {
            this.popup.show();
        }
    }
}
