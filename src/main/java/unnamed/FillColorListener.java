/*
 * Stores a picked fill color in the font format dialog, refreshes its color swatch, and records
 * the change against the original fill color, so it is kept only if it differs.
 */
package unnamed;

import com.qo.android.quicksheet.dialogs.formatting.FillColorClickListener;

public final class FillColorListener
    implements ColorListener
{

    public FillColorListener(FillColorClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int i)
    {
        owner.dialog.fillColor = Integer.valueOf(i);
        owner.dialog.updateColorView(owner.colorView);
        FontFormatDialog.recordChange(owner.dialog, "fillColor", owner.dialog.fillColor, owner.dialog.originalFillColor);
    }

    private FillColorClickListener owner;
}
