/*
 * Stores a picked font color in the font format dialog, shows it on the owner's swatch, and
 * records it against the original font color, so it is kept only if it differs.
 */
package unnamed;

import com.qo.android.quicksheet.dialogs.formatting.FontColorClickListener;

public final class FontColorListener
    implements ColorListener
{

    public FontColorListener(FontColorClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int i)
    {
        owner.dialog.fontColor = Integer.valueOf(i);
        owner.colorView.fillColor = owner.dialog.fontColor.intValue();
        FontFormatDialog.recordChange(owner.dialog, "fontColor", owner.dialog.fontColor, owner.dialog.originalFontColor);
    }

    private FontColorClickListener owner;
}
