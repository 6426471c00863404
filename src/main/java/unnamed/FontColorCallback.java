/*
 * Receives a picked font colour, stores it on the font dialog and repaints the button's swatch
 * with the same value.
 */
package unnamed;

import com.qo.android.quickword.dialogs.FontColorButtonListener;

public final class FontColorCallback implements ColorListener
{
    private FontColorButtonListener owner;
    
    public FontColorCallback(FontColorButtonListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onColorSelected(final int fontColor) {
        this.owner.fontDialog.fontColor = fontColor;
        this.owner.colorView.fillColor = this.owner.fontDialog.fontColor;
    }
}
