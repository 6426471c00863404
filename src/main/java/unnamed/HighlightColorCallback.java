package unnamed;

import com.qo.android.quickword.dialogs.QWFormatFontDlg$4;

public final class HighlightColorCallback implements ColorListener
{
    private QWFormatFontDlg$4 owner;
    
    public HighlightColorCallback(QWFormatFontDlg$4 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onColorSelected(final int highlightColor) {
        // Choosing no highlight is ignored, so the previous color and label stay.
        if (highlightColor != CharacterFormat.NO_HIGHLIGHT_COLOR) {
            this.owner.fontDialog.highlightColor = highlightColor;
            this.owner.colorView.fillColor = this.owner.fontDialog.highlightColor;
            // Clears any "no color" label that was set when the dialog opened.
            this.owner.colorView.setText((CharSequence)"");
        }
    }
}
