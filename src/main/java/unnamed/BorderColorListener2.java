package unnamed;

import com.qo.android.quicksheet.dialogs.formatting.QSBordersConfigStubDlg$5;

public final class BorderColorListener2
    implements ColorListener
{

    public BorderColorListener2(QSBordersConfigStubDlg$5 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int i)
    {
        // The chooser colour and the swatch are kept equal, so new lines use the colour that is
        // shown.
        owner.borders.bordersChooser.lineColor = i;
        owner.borders.colorView.fillColor = i;
        owner.borders.colorView.invalidate();
    }

    private QSBordersConfigStubDlg$5 owner;
}
