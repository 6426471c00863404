package unnamed;

import com.qo.android.quicksheet.dialogs.formatting.QSFormatFontDlg$5;

public final class FillColorListener
    implements ColorListener
{

    public FillColorListener(QSFormatFontDlg$5 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int i)
    {
        owner.dialog.fillColor = Integer.valueOf(i);
        // updateColorView also shows the no-fill text when the new colour is 0, before the change
        // is recorded.
        owner.dialog.updateColorView(owner.colorView);
        FontFormatDialog.recordChange(owner.dialog, "fillColor", owner.dialog.fillColor, owner.dialog.originalFillColor);
    }

    private QSFormatFontDlg$5 owner;
}
