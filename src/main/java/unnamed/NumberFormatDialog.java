package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.BuiltinFormats;

/**
 * Number format of the selection (menu "number format" without a static action bar): a list of
 * the built-in format codes with the current cell's code checked. Picking one applies it to the
 * selection through the grid (QSSheetGridControl.applyNamedAction, an undoable command).
 */
public final class NumberFormatDialog
{
    private final AlertDialog dialog;

    public NumberFormatDialog(Context context, final QSSheetGridControl gridControl, CellFormat cellFormat)
    {
        final List codes = new ArrayList();
        String[] all = BuiltinFormats.getAll();
        for (int i = 0; i < all.length; i++)
            if (all[i] != null && !all[i].startsWith("reserved") && !codes.contains(all[i]))
                codes.add(all[i]);
        String current = cellFormat != null && cellFormat.formatCode != null ? cellFormat.formatCode : "General";
        final String[] items = (String[]) codes.toArray(new String[codes.size()]);
        dialog = new AlertDialog.Builder(context)
            .setTitle(ResourceHelper.getStringId("menu_dlg_number_format"))
            .setSingleChoiceItems(items, codes.indexOf(current), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which)
                {
                    d.dismiss();
                    gridControl.applyNamedAction(items[which]);
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }

    public final void show()
    {
        dialog.show();
    }
}
