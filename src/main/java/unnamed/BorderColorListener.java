/*
 * Colour callback for border formatting: a picked colour becomes both the chooser's line colour
 * and the preview's fill colour, and the preview is invalidated so it repaints in that colour.
 */
package unnamed;

import com.qo.android.quicksheet.dialogs.formatting.BorderColorClickListener;

public final class BorderColorListener implements ColorListener {
    private BorderColorClickListener borderControl;

    public BorderColorListener(final BorderColorClickListener borderControl) {
        this.borderControl = borderControl;
    }

    @Override
    public final void onValueChanged(final int color) {
        this.borderControl.borders.bordersChooser.lineColor = color;
        this.borderControl.borders.colorView.fillColor = color;
        this.borderControl.borders.colorView.invalidate();
    }
}
