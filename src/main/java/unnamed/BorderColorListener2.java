/*
 * Applies a picked border color to the borders chooser's line color and to the color swatch, then
 * invalidates the swatch so it redraws with the new fill.
 */
package unnamed;

import com.qo.android.quicksheet.dialogs.formatting.BorderColorClickListener;

public final class BorderColorListener2
    implements ColorListener
{

    public BorderColorListener2(BorderColorClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int i)
    {
        owner.borders.bordersChooser.lineColor = i;
        owner.borders.colorView.fillColor = i;
        owner.borders.colorView.invalidate();
    }

    private BorderColorClickListener owner;
}
