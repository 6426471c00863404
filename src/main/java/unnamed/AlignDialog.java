/*
 * Builds a cell-alignment dialog for the grid's selected cell. It inflates a view holding a
 * horizontal and a vertical radio group, preselects one button in each from the cell's current
 * style, and wraps the view in an OK/cancel dialog. AlignOkListener reads the groups and the
 * listener through package-visible fields, and AlignCancelListener dismisses dialog. The dialog is
 * built here but not shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.QSSheetGridControl;

public final class AlignDialog
{

    public AlignDialog(Context context, PositionListener positionlistener)
    {
        this.context = context;
        listener = positionlistener;
        // positionlistener must be a QSSheetGridControl or this cast throws; the renderer of its
        // selected cell may be null.
        cellModel = ((QSSheetGridControl)positionlistener).getCellGridControl().getCellRenderer(((QSSheetGridControl)positionlistener).getCellGridControl().getSelectedRow(), ((QSSheetGridControl)positionlistener).getCellGridControl().getSelectedColumn());
        Context context1 = this.context;
        if(context1 != null)
            LocaleFactory.setLocale(context1.getResources().getConfiguration().locale);
        dialogView = LayoutInflater.from(context1).inflate(ResourceHelper.getLayoutId("dlg_qs_align_stub"), null);
        horizontalGroup = (RadioGroup)dialogView.findViewById(ResourceHelper.getViewId("horizontal_align"));
        verticalGroup = (RadioGroup)dialogView.findViewById(ResourceHelper.getViewId("vertical_align"));
        String s = context1.getResources().getString(ResourceHelper.getStringId("Cell_Alignment"));
        dialog = AlertDialogBuilder.create(context1).setView(dialogView).setTitle(s).setPositiveButton(android.R.string.ok, new AlignOkListener(this)).setNegativeButton(android.R.string.cancel, new AlignCancelListener(this)).build();
        Cell sheetcell;
        short word0;
        short word1;
        // Without a renderer, a cell or a style, the defaults are horizontal 1 and vertical 2,
        // which preselect left and bottom below.
        if(cellModel != null && (sheetcell = cellModel.getCell()) != null && sheetcell.getCellStyle() != null)
        {
            word0 = sheetcell.getCellStyle().getAlignment();
            word1 = sheetcell.getCellStyle().getVerticalAlignment();
        } else
        {
            word1 = 2;
            word0 = 1;
        }
        // Several codes share a button: 1, 0, 4 and 5 check left, 2, 6 and 7 check center, and 3
        // checks right; any other code leaves the group unchecked.
        if(word0 == 3)
            horizontalGroup.check(ResourceHelper.getViewId("h_right"));
        else
        if(word0 == 1)
            horizontalGroup.check(ResourceHelper.getViewId("h_left"));
        else
        if(word0 == 2 || word0 == 6 || word0 == 7)
            horizontalGroup.check(ResourceHelper.getViewId("h_center"));
        else
        if(word0 == 0 || word0 == 5 || word0 == 4)
            horizontalGroup.check(ResourceHelper.getViewId("h_left"));
        // Vertical 2 checks bottom, 1 checks center, and 0, 3 or 4 check top; other values leave
        // nothing checked.
        if(word1 == 2)
            verticalGroup.check(ResourceHelper.getViewId("v_bottom"));
        else
        if(word1 == 0 || word1 == 3 || word1 == 4)
            verticalGroup.check(ResourceHelper.getViewId("v_top"));
        else
        if(word1 == 1)
            verticalGroup.check(ResourceHelper.getViewId("v_center"));
    }

    private Context context;
    private CellRenderer cellModel;
    public Dialog dialog;
    private View dialogView;
    RadioGroup horizontalGroup;
    PositionListener listener;
    RadioGroup verticalGroup;
}
