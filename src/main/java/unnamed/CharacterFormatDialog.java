/*
 * Builds the font format dialog for a CharacterFormat. The constructor clones the given format and
 * fills every control from that clone: the bold, italic, underline and strikethrough check boxes,
 * the font size spinner, the font face spinner, the highlight and font colour buttons, and an
 * alignment spinner that is matched against the format's language. The inflated layout is then
 * wrapped in a dialog with OK and Cancel listeners. Those listeners and both colour-button
 * listeners receive this dialog, which keeps the colours, the layout and the dialog in fields. The
 * size and face lists merge resource arrays with the format's own value and are sorted before the
 * current value is selected.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;
import com.qo.android.quickword.dialogs.QWCheckBox;
import com.qo.android.quickword.dialogs.FontColorButtonListener;
import com.qo.android.quickword.dialogs.HighlightColorButtonListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class CharacterFormatDialog
{
    View contentView;
    /**
     * A clone of original. The constructor reads the starting state of every control from this
     * clone, never from original itself.
     */
    private CharacterFormat working;
    PairListener listener;
    /**
     * Copied from the clone when the dialog is built. The font colour button is filled with this
     * value.
     */
    public int fontColor;
    /**
     * Copied from the clone. It may equal CharacterFormat.NO_HIGHLIGHT_COLOR, and then the button
     * shows a "no colour" label instead of a fill.
     */
    public int highlightColor;
    /**
     * Set only on the last step of the constructor, after all controls have been filled.
     */
    public Dialog dialog;
    CharacterFormat original;
    
    /**
     * list holds the extra font face names to offer besides the font_faces resource array; each
     * element must be a String, because populateFontFaces casts it.
     */
    public CharacterFormatDialog(final Context context, final PairListener listener, final CharacterFormat original, final ArrayList list) {
        this.original = original;
        this.working = original.clone();
        this.listener = listener;
        this.fontColor = this.working.getFontColor();
        this.highlightColor = this.working.getHighlightColor();
        // The layout is inflated with no parent; it becomes the dialog's view at the end of the
        // constructor.
        this.contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("dlg_format_font"), null);
        final QWCheckBox qwCheckBox = (QWCheckBox)this.contentView.findViewById(ResourceHelper.getViewId("bold_cb"));
        qwCheckBox.setChecked(this.working.getBold());
        final QWCheckBox qwCheckBox2 = (QWCheckBox)this.contentView.findViewById(ResourceHelper.getViewId("italic_cb"));
        qwCheckBox2.setChecked(this.working.getItalic());
        final QWCheckBox qwCheckBox3 = (QWCheckBox)this.contentView.findViewById(ResourceHelper.getViewId("underline_cb"));
        final CharSequence text = qwCheckBox3.getText();
        final SpannableStringBuilder text2 = new SpannableStringBuilder(text);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span covers the whole label, so the
        // check box text is itself drawn underlined; the strikethrough box below does the same
        // with a StrikethroughSpan.
        text2.setSpan(new UnderlineSpan(), 0, text.length(), 33);
        qwCheckBox3.setText(text2);
        qwCheckBox3.setChecked(this.working.getUnderlined());
        final QWCheckBox qwCheckBox4 = (QWCheckBox)this.contentView.findViewById(ResourceHelper.getViewId("strikethrough_cb"));
        final CharSequence text3 = qwCheckBox4.getText();
        final SpannableStringBuilder text4 = new SpannableStringBuilder(text3);
        text4.setSpan(new StrikethroughSpan(), 0, text3.length(), 33);
        qwCheckBox4.setText(text4);
        qwCheckBox4.setChecked(this.working.getStrikethrough());
        final ArrayList list2 = new ArrayList<String>();
        list2.addAll(Arrays.asList(context.getResources().getStringArray(ResourceHelper.getArrayId("font_sizes"))));
        final int n = (int)this.working.getFontSize();
        // Whole sizes are shown without a fraction
        final String s = ((this.working.getFontSize() - n == 0.0f) ? 1 : 0) != 0 ? String.valueOf(n) : String.valueOf(this.working.getFontSize());
        // A size that is missing from the resource list is added, so the spinner can show it. For
        // example, 10.5 with a list of whole sizes adds "10.5".
        if (!list2.contains(s)) {
            String s2;
            // An unknown size is added as an empty entry, which the comparator sorts to the top.
            if (this.working.getFontSize() == CharacterFormat.UNKNOWN_FONT_SIZE) {
                s2 = "";
            }
            else {
                s2 = s;
            }
            list2.add(s2);
            Collections.sort(list2, new CharacterFormatSizeComparator(this));
        }
        final Spinner spinner = (Spinner)this.contentView.findViewById(ResourceHelper.getViewId("font_spinner"));
        final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // For an unknown size, s is not in the list, so the index falls back to 0, which after
        // sorting is the empty entry.
        int indexOf = list2.indexOf(s);
        if (indexOf < 0) {
            indexOf = 0;
        }
        spinner.setSelection(indexOf);
        // The face spinner is filled from the same clone, after the size spinner.
        this.populateFontFaces(context, list);
        final QOCenterFilledButtonView view = (QOCenterFilledButtonView)this.contentView.findViewById(ResourceHelper.getViewId("highlight_color_view"));
        if (this.highlightColor == CharacterFormat.NO_HIGHLIGHT_COLOR) {
            view.setText(ResourceHelper.getStringId("no_color"));
        }
        else {
            view.fillColor = this.highlightColor;
        }
        view.setOnClickListener(new HighlightColorButtonListener(this, context, view));
        final QOCenterFilledButtonView view2 = (QOCenterFilledButtonView)this.contentView.findViewById(ResourceHelper.getViewId("font_color_view"));
        view2.fillColor = this.fontColor;
        view2.setOnClickListener(new FontColorButtonListener(this, context, view2));
        final Spinner spinner2 = (Spinner)this.contentView.findViewById(ResourceHelper.getViewId("alignment_spinner"));
        String[] array = context.getResources().getStringArray(ResourceHelper.getArrayId("alignments"));
        // An empty language gets an empty first entry, so indexOf finds it at position 0.
        if (this.working.getLanguage().equals("")) {
            final String[] array2 = new String[array.length + 1];
            array2[0] = "";
            System.arraycopy(array, 0, array2, 1, array.length);
            array = array2;
        }
        final ArrayAdapter adapter2 = new ArrayAdapter(context, android.R.layout.simple_spinner_item, array);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        // indexOf returns 0 when there is no match, so an unmatched value selects the first entry.
        spinner2.setSelection(indexOf(array, this.working.getLanguage()));
        final String string = context.getResources().getString(ResourceHelper.getStringId("Font_Format"));
        // Each button listener is handed this dialog, so it can read the fields and the controls
        // of contentView.
        this.dialog = AlertDialogBuilder.from(context).setTitle(string).setView(this.contentView).setPositiveButton(android.R.string.ok, new FontDialogOkListener(this)).setNegativeButton(android.R.string.cancel, new FontDialogCancelListener(this)).build();
    }
    
    /**
     * Linear search that calls equals on each array element, so the array must hold no nulls. It
     * returns 0 rather than -1 on a miss, which makes the result usable directly as a spinner
     * position.
     */
    private static int indexOf(final String[] array, final String anObject) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i].equals(anObject)) {
                return i;
            }
        }
        return 0;
    }
    
    private void populateFontFaces(final Context context, final ArrayList list) {
        final ArrayList list2 = new ArrayList<String>();
        list2.addAll(Arrays.asList(context.getResources().getStringArray(ResourceHelper.getArrayId("font_faces"))));
        // Document faces are appended only when they are not already in the resource list, so no
        // name appears twice.
        for (final String e : (ArrayList<String>)list) {
            if (!list2.contains(e)) {
                list2.add(e);
            }
        }
        // A current face that is found in neither source is replaced by the UNKNOWN_FONT_FACE
        // entry.
        if (list2.indexOf(this.working.getFontFace()) == -1) {
            list2.add(CharacterFormat.UNKNOWN_FONT_FACE);
        }
        // Natural String order, which is case-sensitive; the sort runs before the index lookup so
        // that the selection matches the displayed order.
        Collections.sort(list2);
        final Spinner spinner = (Spinner)this.contentView.findViewById(ResourceHelper.getViewId("font_face_spinner"));
        final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, list2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        int indexOf = list2.indexOf(this.working.getFontFace());
        // A face that is not in the list selects whatever entry sorts first.
        if (indexOf < 0) {
            indexOf = 0;
        }
        spinner.setSelection(indexOf);
    }
}
