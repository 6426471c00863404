/*
 * Passes a chosen border line style straight to the borders chooser of the BorderControl given at
 * construction, with no checks or state of its own.
 */
package unnamed;

import com.qo.android.quicksheet.dialogs.border.BorderControl;

public final class BorderControlBridge {
    private BorderControl control;

    public BorderControlBridge(final BorderControl control) {
        this.control = control;
    }

    public final void setBorderStyle(final int lineStyle) {
        this.control.bordersChooser.setLineStyle(lineStyle);
    }
}
