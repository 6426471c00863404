package unnamed;

import com.qo.android.quicksheet.dialogs.border.BorderControl$5;

public final class BorderColorListener implements ColorListener {
    private BorderControl$5 borderControl;

    public BorderColorListener(final BorderControl$5 borderControl) {
        this.borderControl = borderControl;
    }

    @Override
    public final void onValueChanged(final int color) {
        this.borderControl.control.bordersChooser.lineColor = color;
        this.borderControl.colorView.color = color;
        this.borderControl.colorView.invalidate();
    }
}
