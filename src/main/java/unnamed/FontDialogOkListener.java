/*
 * When OK is pressed, collects the character format dialog's controls into a CharacterFormat and
 * reports it only if it differs from the format the dialog opened with.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.dialogs.QWCheckBox;
import com.qo.logger.Log;

final class FontDialogOkListener implements DialogInterface.OnClickListener
{
    private CharacterFormatDialog owner;
    
    FontDialogOkListener(CharacterFormatDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final CharacterFormatDialog owner = this.owner;
        Log.verbose("TESTPOINT: FontFormatChanges started");
        // Bold, italic, underline and strikethrough are read as Boolean states from the dialog's
        // custom check boxes and passed straight into the new format.
        final QWCheckBox qwCheckBox = (QWCheckBox)owner.contentView.findViewById(ResourceHelper.getViewId("bold_cb"));
        final Boolean state = qwCheckBox.getState();
        final QWCheckBox qwCheckBox2 = (QWCheckBox)owner.contentView.findViewById(ResourceHelper.getViewId("italic_cb"));
        final Boolean state2 = qwCheckBox2.getState();
        final QWCheckBox qwCheckBox3 = (QWCheckBox)owner.contentView.findViewById(ResourceHelper.getViewId("underline_cb"));
        final Boolean state3 = qwCheckBox3.getState();
        final QWCheckBox qwCheckBox4 = (QWCheckBox)owner.contentView.findViewById(ResourceHelper.getViewId("strikethrough_cb"));
        final Boolean state4 = qwCheckBox4.getState();
        final Spinner spinner = (Spinner)owner.contentView.findViewById(ResourceHelper.getViewId("font_spinner"));
        final String s = (String)spinner.getSelectedItem();
        // An empty size entry maps to CharacterFormat.UNKNOWN_FONT_SIZE; otherwise the text is
        // parsed, so "12" gives 12.0f.
        final float unknown_FONT_SIZE = s.equals("") ? CharacterFormat.UNKNOWN_FONT_SIZE : Float.parseFloat(s);
        final String selectedItem = (String)((Spinner)owner.contentView.findViewById(ResourceHelper.getViewId("font_face_spinner"))).getSelectedItem();
        // The colours come from the owner's fields, which the colour button callbacks update, not
        // from a view.
        final int fontColor = owner.fontColor;
        final int highlightColor = owner.highlightColor;
        final String selectedItem2 = (String)((Spinner)owner.contentView.findViewById(ResourceHelper.getViewId("alignment_spinner"))).getSelectedItem();
        final CharacterFormat newFormat = new CharacterFormat(state, state2, state3, state4, unknown_FONT_SIZE, selectedItem, fontColor, highlightColor, selectedItem2);
        // An unchanged format sends nothing; on a change the listener gets the new format first
        // and the original second.
        if (!newFormat.equals(owner.original)) {
            owner.listener.onPairChanged(newFormat, owner.original);
        }
        // Dismissed last, after any change has been reported.
        dialogInterface.dismiss();
    }
}
