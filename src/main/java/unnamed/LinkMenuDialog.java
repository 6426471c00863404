/*
 * Builds the context menu for links on the selected cell. Each label is put into an
 * insertion-ordered map with its action code, and the resulting label array both fills the dialog
 * and lets LinkMenuClickListener map a tapped index back to its code. With editing disabled and no
 * available link, the menu has no entries.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class LinkMenuDialog {
    /**
     * LinkedHashMap keeps insertion order, so the add or edit entry stays above the follow entry
     * and the labels array lines up with the dialog rows.
     */
    HashMap items = new LinkedHashMap();
    public Dialog dialog;

    public LinkMenuDialog(OfficeActivity activity, WorksheetController worksheet, QSSheetGridControl control) {
        activity.isWideLayout();
        // With editing enabled, the entry reads edit when the selected cell has an available link
        // and add otherwise; both labels map to code 7.
        if (EditingMode.isEditingEnabled()) {
            String addLink = activity.getString(ResourceHelper.getStringId("menu_dlg_add_link"));
            String label = isLinkAvailable(control, getHyperlink(worksheet))
                    ? activity.getString(ResourceHelper.getStringId("menu_dlg_edit_link"))
                    : addLink;
            this.items.put(label, 7);
        }

        if (isLinkAvailable(control, getHyperlink(worksheet))) {
            this.items.put(activity.getString(ResourceHelper.getStringId("menu_dlg_follow_link")), 8);
        }

        String[] labels = new String[this.items.size()];
        this.items.keySet().toArray(labels);
        this.dialog = (new AlertDialog.Builder(activity)).setItems(labels, new LinkMenuClickListener(this, activity, labels, control, worksheet)).create();
    }

    /**
     * Returns the hyperlink of the cell at the current selection row and column, or null when that
     * position has no renderer or the renderer has no cell.
     */
    public static Hyperlink getHyperlink(WorksheetController worksheet) {
        int col = worksheet.getSelectionCol();
        CellRenderer cellView = worksheet.getCellViewAt(worksheet.getSelectionRow(), col);
        Hyperlink hyperlink = null;
        if (cellView != null) {
            Cell cell = cellView.getCell();
            hyperlink = null;
            if (cell != null) {
                hyperlink = cell.getHyperlink();
            }
        }

        return hyperlink;
    }

    /**
     * True only for a non-null hyperlink whose link type is 1 or 3, and only while touch is not
     * disabled on the control.
     */
    public static boolean isLinkAvailable(QSSheetGridControl control, Hyperlink hyperlink) {
        return hyperlink != null && (hyperlink.getLinkType() == 3 || hyperlink.getLinkType() == 1) && !control.isTouchDisabled();
    }
}
