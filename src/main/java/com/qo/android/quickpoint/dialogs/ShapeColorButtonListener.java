/*
 * On a click, opens a color picker in the clicked view's context, preset to the holder's value,
 * with this listener wrapped in a ShapeColorCallback.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.Context;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;

import unnamed.FormulaValidator;
import unnamed.ShapeColorCallback;

public class ShapeColorButtonListener implements View.OnClickListener {
    public QOCenterFilledButtonView button;
    /**
     * Both fields are public and are not set here; holder must be assigned before any click.
     */
    public FormulaValidator holder;

    @Override
    public void onClick(View view) {
        // A null holder value presets the picker color to 0.
        Context context = view.getContext();
        new ColorPickerDlg2(context, new ShapeColorCallback(this),
            holder.value != null ? holder.value.intValue() : 0,
            context.getString(ResourceHelper.getStringId("pick_color"))).show();
    }
}
