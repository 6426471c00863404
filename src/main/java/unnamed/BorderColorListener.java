package unnamed;

import com.qo.android.quicksheet.dialogs.formatting.QSBordersConfigStubDlg$5;

public final class BorderColorListener implements ColorListener {
    private QSBordersConfigStubDlg$5 borderControl;

    public BorderColorListener(final QSBordersConfigStubDlg$5 borderControl) {
        this.borderControl = borderControl;
    }

    @Override
    public final void onValueChanged(final int color) {
        this.borderControl.borders.bordersChooser.lineColor = color;
        this.borderControl.borders.colorView.fillColor = color;
        this.borderControl.borders.colorView.invalidate();
    }
}
