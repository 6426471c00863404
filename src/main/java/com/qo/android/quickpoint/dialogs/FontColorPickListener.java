/*
 * Click handler that opens a colour picker for a font format, starting from the holder's current
 * colour and passing this listener, wrapped in a RectOps, as the picker's result handler.
 */
package com.qo.android.quickpoint.dialogs;

import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;

import unnamed.FontFormatHolder;
import unnamed.RectOps;

public class FontColorPickListener implements View.OnClickListener {
    public final FontFormatHolder holder;
    public final QOCenterFilledButtonView button;

    public FontColorPickListener(FontFormatHolder theHolder, QOCenterFilledButtonView button) {
        holder = theHolder;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // A null colour in the holder opens the picker starting at 0.
        new ColorPickerDlg2(holder.context, new RectOps(this),
            holder.color != null ? holder.color.intValue() : 0,
            holder.context.getString(ResourceHelper.getStringId("pick_color"))).show();
    }
}
