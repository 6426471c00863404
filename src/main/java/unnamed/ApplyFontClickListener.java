/*
 * Reads the font dialog's controls, compares each one against the holder's fontProps, and rewrites
 * fontProps in place as a change set: a value matching the stored one becomes null, and a
 * differing one holds the new value. The edited fontProps is then passed to the formatter app's
 * applyFontProps and the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.qo.android.base.ResourceHelper;

/** Apply the results from the dialog. */
final class ApplyFontClickListener implements DialogInterface.OnClickListener {
    private FontFormatHolder outer;

    ApplyFontClickListener(FontFormatHolder o) {
        outer = o;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Spinner chosenFont =
                (Spinner) outer.rootView.findViewById(ResourceHelper.getViewId("font_face_spinner"));
        final String fontText =
                (String) chosenFont.getSelectedItem();
        final Boolean isBold = ((CheckBox) outer.rootView.findViewById(ResourceHelper.getViewId("bold_cb"))).isChecked();
        final Boolean isItalic =
                ((CheckBox) outer.rootView.findViewById(ResourceHelper.getViewId("italic_cb"))).isChecked();

        // A null stored bold or italic never equals the checkbox value, so it counts as changed.
        Boolean boldTemp = outer.fontProps.bold;
        final Boolean isSameBold = boldTemp == isBold;
        Boolean italicTemp = outer.fontProps.italic;
        final Boolean isSameItalic = italicTemp == isItalic;

        // bold and italic both unchanged
        if (isSameBold && isSameItalic) {
            outer.fontProps.italic = null;
            outer.fontProps.bold = null;
        }
        // changed, update new font value
        else {
            outer.fontProps.italic = isItalic;
            outer.fontProps.bold = isBold;
        }

        if (fontText.equals(outer.fontProps.fontName)) {
            outer.fontProps.fontName = null;
        }
        else {
            outer.fontProps.fontName = fontText;
            // with a new font, keep bold and italic set when they are unchanged and on
            if (isSameBold && isBold == Boolean.TRUE) {
                outer.fontProps.bold = Boolean.TRUE;
            }
            if (isSameItalic && isItalic == Boolean.TRUE) {
                outer.fontProps.italic = Boolean.TRUE;
            }
        }

        boolean isValueChanged;
        final Boolean isStrikeout =
                (((CheckBox) outer.rootView.findViewById(ResourceHelper.getViewId("strikethrough_cb"))).isChecked());
        // This flag is true when the value is unchanged, which leads to null below.
        isValueChanged = isStrikeout == outer.fontProps.strikeout;
        // unchanged values are cleared
        outer.fontProps.strikeout = isValueChanged ? null : isStrikeout;

        final Boolean isUnderline = ((CheckBox) outer.rootView.findViewById(ResourceHelper.getViewId("underline_cb"))).isChecked();
        isValueChanged = isUnderline == outer.fontProps.underline;
        outer.fontProps.underline = isValueChanged ? null : isUnderline;

        // A null stored color differs from outer.color, so it is sent as changed.
        final boolean isColorChanged = !outer.color.equals(outer.fontProps.color);
        outer.fontProps.color = isColorChanged ? outer.color : null;

        final Spinner fontSize =
                (Spinner) outer.rootView.findViewById(ResourceHelper.getViewId("font_spinner"));
        final String sizeText =
                (String) fontSize.getSelectedItem();
        // The selected size text must parse as a float, or NumberFormatException ends the click
        // before anything is applied; "12" against a stored 12.0 gives null.
        final Float size = Float.valueOf(Float.parseFloat(sizeText));
        final boolean isSizeChanged = size.equals(outer.fontProps.fontSize);
        outer.fontProps.fontSize = isSizeChanged ? null : size;

        outer.formatter.app.applyFontProps(outer.fontProps);

        dialog.dismiss();
    }
}
