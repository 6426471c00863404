/*
 * Builds a font dialog from a font's current properties. It inflates a layout, fills a face
 * spinner and a size spinner, sets four checkboxes and a colour button, and hides each control
 * whose bit is clear in the show flags. The constructor only builds the AlertDialog and keeps it
 * in a field. OK goes to ApplyFontClickListener and Cancel goes to FontFormatCancelListener; both
 * are given this holder, and Cancel dismisses the dialog held in that field.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.dialogs.FontColorPickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The font format dialog of a slide text: face, size, bold, italic, underline, strikethrough and
 * colour. OK hands the changed properties to Quickpoint (ApplyFontClickListener). The show flags
 * say which controls are shown: 1 bold, 2 italic, 4 underline, 8 strikethrough, 0x10 face,
 * 0x20 size, 0x40 colour.
 */
public final class FontFormatHolder
{
    public final Context context;
    public final SheetRefFormatter formatter;
    public final FontProps fontProps;
    /** The colour picked, shown on the colour button. */
    public Integer color;
    public final View rootView;
    public final Dialog dialog;

    public FontFormatHolder(Quickpoint quickpoint, SheetRefFormatter formatter, FontProps font, ArrayList fonts, int showFlags)
    {
        this.context = quickpoint;
        this.formatter = formatter;
        this.fontProps = font;
        // Starts as the font's colour and may be null; in that case the colour button is filled
        // with 0.
        this.color = font.color;
        this.rootView = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId("dlg_qp_font_format"), null);

        // A copy is sorted, so the caller's list keeps its order. When the font's face is not in
        // the list, indexOf gives -1 and the first face is selected.
        ArrayList faces = new ArrayList(fonts);
        Collections.sort(faces);
        Spinner faceSpinner = (Spinner) this.rootView.findViewById(ResourceHelper.getViewId("font_face_spinner"));
        faceSpinner.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, faces));
        faceSpinner.setSelection(Math.max(0, faces.indexOf(font.fontName)));
        show(faceSpinner, showFlags, 0x10);

        ArrayList sizes = new ArrayList(Arrays.asList(this.context.getResources().getStringArray(ResourceHelper.getArrayId("font_sizes_qp"))));
        // The size is shown as a whole number through intValue, or as an empty entry when the font
        // has none. It is added when missing, so indexOf below always finds it and the spinner
        // opens on the current size.
        String size = font.fontSize == null ? "" : String.valueOf(font.fontSize.intValue());
        if (!sizes.contains(size))
            sizes.add(size);
        Collections.sort(sizes, new FloatStringComparator(this));
        Spinner sizeSpinner = (Spinner) this.rootView.findViewById(ResourceHelper.getViewId("font_spinner"));
        sizeSpinner.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, sizes));
        sizeSpinner.setSelection(sizes.indexOf(size));
        show(sizeSpinner, showFlags, 0x20);

        check("bold_cb", font.bold, showFlags, 1);
        check("italic_cb", font.italic, showFlags, 2);
        check("underline_cb", font.underline, showFlags, 4);
        check("strikethrough_cb", font.strikeout, showFlags, 8);

        QOCenterFilledButtonView colorButton = (QOCenterFilledButtonView) this.rootView.findViewById(ResourceHelper.getViewId("font_color_view"));
        colorButton.fillColor = this.color != null ? this.color.intValue() : 0;
        colorButton.setOnClickListener(new FontColorPickListener(this, colorButton));
        show(colorButton, showFlags, 0x40);

        // Built last, so the listeners get this holder before the field is set. That works for
        // Cancel because it reads the dialog field only when clicked.
        this.dialog = new AlertDialog.Builder(this.context)
            .setTitle(ResourceHelper.getStringId("Font_Format"))
            .setView(this.rootView)
            .setPositiveButton(android.R.string.ok, new ApplyFontClickListener(this))
            .setNegativeButton(android.R.string.cancel, new FontFormatCancelListener(this))
            .create();
    }

    private void check(String id, Boolean value, int showFlags, int flag)
    {
        CheckBox box = (CheckBox) this.rootView.findViewById(ResourceHelper.getViewId(id));
        // A null property leaves the box unchecked.
        box.setChecked(value != null && value.booleanValue());
        show(box, showFlags, flag);
    }

    private static void show(View view, int showFlags, int flag)
    {
        // GONE also frees the control's space. Example: showFlags 0x33 shows bold, italic, face
        // and size, and hides underline, strikethrough and colour.
        view.setVisibility((showFlags & flag) != 0 ? View.VISIBLE : View.GONE);
    }
}
