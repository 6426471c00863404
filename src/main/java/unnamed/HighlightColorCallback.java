/*
 * Receives a picked highlight colour and, unless it is CharacterFormat.NO_HIGHLIGHT_COLOR, stores
 * it on the font dialog and shows it on the button swatch.
 */
package unnamed;

import com.qo.android.quickword.dialogs.HighlightColorButtonListener;

public final class HighlightColorCallback implements ColorListener
{
    private HighlightColorButtonListener owner;
    
    public HighlightColorCallback(HighlightColorButtonListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onColorSelected(final int highlightColor) {
        // Picking no highlight leaves the dialog's previous colour and swatch untouched.
        if (highlightColor != CharacterFormat.NO_HIGHLIGHT_COLOR) {
            this.owner.fontDialog.highlightColor = highlightColor;
            this.owner.colorView.fillColor = this.owner.fontDialog.highlightColor;
            this.owner.colorView.setText((CharSequence)"");
        }
    }
}
