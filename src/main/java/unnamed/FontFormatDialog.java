/*
 * Holds the state of a font format dialog: the original values and current edits for font, colors
 * and the four style check boxes, plus a map of the properties that differ from their originals.
 * The constructor inflates the layout and decorates the strikethrough and underline captions.
 * duplicate then builds the OK/cancel dialog, and apply shows it. The color listeners write the
 * color fields and call recordChange, and FontOkListener passes changedProperties to the applier.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;
import com.qo.android.quicksheet.dialogs.formatting.FontStyleCheckedListener;

import java.util.HashMap;
import java.util.Map;

public final class FontFormatDialog
    implements FluentBuilder
{

    public FontFormatDialog(Context context, FontFormatApplier fontformatapplier)
    {
        changedProperties = new HashMap();
        this.context = context;
        applier = fontformatapplier;
        view = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId("dlg_qs_font_format"), null);
        CheckBox checkbox = (CheckBox)view.findViewById(ResourceHelper.getViewId("strikethrough_cb"));
        CharSequence charsequence = checkbox.getText();
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(charsequence);
        // The span covers the whole label text, so the check box caption is drawn struck through;
        // the underline box below gets the same treatment.
        spannablestringbuilder.setSpan(new StrikethroughSpan(), 0, charsequence.length(), 33);
        checkbox.setText(spannablestringbuilder);
        CheckBox checkbox1 = (CheckBox)view.findViewById(ResourceHelper.getViewId("underline_cb"));
        CharSequence charsequence1 = checkbox1.getText();
        SpannableStringBuilder spannablestringbuilder1 = new SpannableStringBuilder(charsequence1);
        spannablestringbuilder1.setSpan(new UnderlineSpan(), 0, charsequence1.length(), 33);
        checkbox1.setText(spannablestringbuilder1);
    }

    /**
     * Builds the OK/cancel dialog around the inflated view and returns this; apply shows nothing
     * until this has run, because dialog is still null.
     */
    @Override
    public final FluentBuilder duplicate()
    {
        String s = context.getResources().getString(ResourceHelper.getStringId("Font_Format"));
        dialog = AlertDialogBuilder.create(context).setView(view).setPositiveButton(android.R.string.ok, new FontOkListener(this)).setNegativeButton(android.R.string.cancel, new FontCancelListener(this)).setTitle(s).build();
        return this;
    }

    @Override
    public final void apply()
    {
        if(dialog != null)
            dialog.show();
    }

    /**
     * fillColor must be non-null because it is unboxed; zero sets the no_fill text, while other
     * values leave any earlier text in place.
     */
    public final void updateColorView(QOCenterFilledButtonView qocenterfilledbuttonview)
    {
        if(fillColor.intValue() == 0)
            qocenterfilledbuttonview.setText(ResourceHelper.getStringId("no_fill"));
        qocenterfilledbuttonview.fillColor = fillColor.intValue();
    }

    /**
     * Attaches a FontStyleCheckedListener tagged with the id name whether or not flag is set; flag
     * only presets the box.
     */
    public final void setupCheckBox(String s, boolean flag)
    {
        ((CheckBox)view.findViewById(ResourceHelper.getViewId(s))).setOnCheckedChangeListener(new FontStyleCheckedListener(this, s));
        if(flag)
        {
            ((CheckBox)view.findViewById(ResourceHelper.getViewId(s))).setChecked(true);
            // Only these four ids update the matching fields (the state the dialog opened with and
            // the current state). Other ids are just checked.
            if(s.equals("bold_cb"))
                bold = boldChecked = true;
            else
            if(s.equals("italic_cb"))
                italic = italicChecked = true;
            else
            if(s.equals("underline_cb"))
                underline = underlineChecked = true;
            else
            if(s.equals("strikethrough_cb"))
                strikethrough = strikethroughChecked = true;
        }
    }

    /**
     * This map is what FontOkListener hands to the applier, so only values that differ are passed
     * on.
     */
    public static void recordChange(FontFormatDialog fontformatdialog, String s, Object value, Object originalValue)
    {
        // A value equal to its original is removed, so reverting an edit drops it from the map.
        // For example, changing the colour to red records it, and changing it back removes it. value
        // must not be null.
        if(!value.equals(originalValue))
            fontformatdialog.changedProperties.put(s, value);
        else
            fontformatdialog.changedProperties.remove(s);
    }

    public float fontSize;
    Dialog dialog;
    public Float fontSizeValue;
    /**
     * originalFillColor and originalFontColor are the baselines that recordChange compares against
     * when a color is picked.
     */
    public Integer originalFillColor;
    public String fontName;
    public boolean bold;
    public Integer originalFontColor;
    public String originalFontName;
    public boolean italic;
    public Integer fontColor;
    public boolean underline;
    public Integer fillColor;
    public boolean strikethrough;
    // The current state of the check boxes; bold, italic, underline and strikethrough keep the
    // state the dialog opened with.
    public boolean strikethroughChecked;
    public boolean underlineChecked;
    public boolean boldChecked;
    public boolean italicChecked;
    /**
     * Maps a property name, such as fillColor or fontColor, to its new value; it starts empty, so
     * OK with no edits passes an empty map.
     */
    public Map changedProperties;
    public Context context;
    FontFormatApplier applier;
    public View view;
}
