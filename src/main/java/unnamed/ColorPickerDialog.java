/*
 * Builds a dialog around the color picker layout and presets its color. The caller's listener is
 * wrapped so that picking a color also closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.dialogs.QSColorPickerView;

/*
 * Dialog wrapping a QSColorPickerView; closes once a color is picked.
 */
public final class ColorPickerDialog
{
    public Dialog dialog;

    public ColorPickerDialog(android.content.Context context, ColorListener listener, int color)
    {
        View cll = MimeInfo.inflateLayout(context, "dlg_qs_color_picker");
        cll.setMinimumWidth(220);

        dialog = new Dialog(context);
        dialog.setTitle(ResourceHelper.getStringId("pick_color"));
        // The wrapper calls the caller's listener first and dismisses the dialog afterwards.
        ColorPickerDialogListener listener2 = new ColorPickerDialogListener(this, listener);
        QSColorPickerView ccv = (QSColorPickerView) cll.findViewById(ResourceHelper.getViewId("colorview_colorpicker"));
        ccv.setColorListener(listener2);
        ccv.setColor(color);
        CheckBox noFillcheckBox = (CheckBox) cll.findViewById(ResourceHelper.getViewId("nofill_colorpicker"));
        // The no-fill checkbox is handed over with the flag true only when the starting color is
        // 0.
        ccv.setNoFillCheckBox(noFillcheckBox, color == 0);
        dialog.setContentView(cll);
    }
}
