/*
 * Handles a tap in the link menu: the tapped index selects a label, the label is mapped back to an
 * action code through the owning dialog's map, and the matching sheet action runs. Before acting,
 * it resets any open dropdown in the grid when the host activity is a Quicksheet. The menu dialog
 * is dismissed after every tap, including for codes that match no case.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.android.quicksheet.Quicksheet;

final class LinkMenuClickListener implements DialogInterface.OnClickListener {
    private LinkMenuDialog owner;
    private OfficeActivity activity;
    private String[] labels;
    private QSSheetGridControl control;
    private WorksheetController cell;

    LinkMenuClickListener(LinkMenuDialog owner, OfficeActivity activity, String[] labels, QSSheetGridControl control, WorksheetController cell) {
        this.owner = owner;
        this.activity = activity;
        this.labels = labels;
        this.control = control;
        this.cell = cell;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.activity instanceof Quicksheet) {
            QSSheetGridControl gridControl = ((Quicksheet) this.activity).getGridControl();
            if (gridControl != null) {
                gridControl.resetDropdown();
            }
        }

        // which indexes labels, which was built from the keys of this same map, so each tapped
        // label finds its code; LinkMenuDialog's constructor registers only codes 7 and 8.
        switch ((Integer) this.owner.items.get(this.labels[which])) {
            case 0:
                new QuicksheetActions(this.activity).showToolbar();
                break;
            case 1:
                new QuicksheetActions(this.activity).showNumberFormatMenu(this.control, null);
                break;
            case 2:
                // The border and format actions skip selection mode 4, and the font and fill
                // actions skip mode 3; each otherwise applies to the sheet selection for the
                // current mode.
                if (this.cell.getSelectionMode() != 4) {
                    // An instance is created, but the apply methods are called statically with the
                    // cell and its selection.
                    new QuicksheetActions(this.activity);
                    QuicksheetActions.applyCellBorder(this.cell, Quicksheet.getSelectionForSheet(this.cell, this.cell.getSelectionMode()));
                }
                break;
            case 3:
                if (this.cell.getSelectionMode() != 3) {
                    new QuicksheetActions(this.activity);
                    QuicksheetActions.applyCellFont(this.cell, Quicksheet.getSelectionForSheet(this.cell, this.cell.getSelectionMode()));
                }
                break;
            case 4:
                if (this.cell.getSelectionMode() != 4) {
                    new QuicksheetActions(this.activity);
                    QuicksheetActions.applyCellFormat(this.cell, Quicksheet.getSelectionForSheet(this.cell, this.cell.getSelectionMode()));
                }
                break;
            case 5:
                if (this.cell.getSelectionMode() != 3) {
                    new QuicksheetActions(this.activity);
                    QuicksheetActions.applyCellFill(this.cell, Quicksheet.getSelectionForSheet(this.cell, this.cell.getSelectionMode()));
                }
                break;
            case 6:
                new QuicksheetActions(this.activity).showFindDialog(this.control);
                break;
            case 7:
                // Takes the renderer for the current position so the dialog opened by
                // showCommentDialog targets that cell.
                CellRenderer cellView = this.cell.getCellViewForKey(this.cell.getCurrentPosition());
                new QuicksheetActions(this.activity).showCommentDialog(this.control, cellView, null);
                break;
            case 8:
                // The hyperlink is read again from the selected cell at tap time and passed to
                // LinkHelper.openLink.
                Hyperlink hyperlink = LinkMenuDialog.getHyperlink(this.cell);
                LinkHelper.getInstance();
                LinkHelper.openLink(this.activity, hyperlink);
                break;
            case 9:
                new BordersDialog(this.activity, this.control, this.cell).show();
                break;
            default:
                break;
        }

        this.owner.dialog.dismiss();
    }
}
