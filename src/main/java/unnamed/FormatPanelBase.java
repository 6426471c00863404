/*
 * Base for format panels. The constructor stores the shared context, workbook and grid objects and
 * asks the subclass for a controller and a font panel. When a font panel exists, it fills that
 * panel's dialog from the current formats: the four style checkboxes, the font-size spinner, font
 * faces and colours. It then clears the collected lists. refreshView applies the controller's
 * duplicate.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.android.quicksheet.dialogs.formatting.FontSizeSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class FormatPanelBase {
    protected WorksheetController workbook;
    protected QuickSheetActionBarController formatState;
    private FontFormatState fontPanel;
    protected FluentBuilder controller;
    protected QSSheetGridControl gridControl;
    protected Context context;
    
    protected abstract FluentBuilder createController();
    
    protected abstract FontFormatState createFontPanel();
    
    public FormatPanelBase(final Context context, final WorksheetController workbook, final QSSheetGridControl gridControl, final QuickSheetActionBarController formatState) {
        super();
        this.workbook = workbook;
        this.gridControl = gridControl;
        this.context = context;
        this.formatState = formatState;
        // Both factory methods run inside this constructor, before any subclass field
        // initialisers, so their implementations must not rely on the subclass's own fields; a
        // null font panel skips all the dialog setup below.
        this.controller = this.createController();
        this.fontPanel = this.createFontPanel();
        if (this.fontPanel != null) {
            final FontFormatState fontState = this.fontPanel;
            final ArrayList formats = fontState.getFormats();
            fontState.collectFormats();
            // Each checkbox takes the result of allMatch with the filter for its attribute.
            final boolean bold = fontState.allMatch(new BoldFilter(fontState));
            fontState.dialog.setupCheckBox("bold_cb", bold);
            final boolean italic = fontState.allMatch(new ItalicFilter(fontState));
            fontState.dialog.setupCheckBox("italic_cb", italic);
            final boolean underline = fontState.allMatch(new UnderlineFilter(fontState));
            fontState.dialog.setupCheckBox("underline_cb", underline);
            final boolean strikethrough = fontState.allMatch(new StrikeFilter(fontState));
            fontState.dialog.setupCheckBox("strikethrough_cb", strikethrough);
            // Preset sizes come from the font_sizes array resource and are copied into a mutable
            // list so that a size missing from it can be added.
            final String[] sizes = fontState.context.getResources().getStringArray(ResourceHelper.getArrayId("font_sizes"));
            final List sizeList = new ArrayList<>();
            sizeList.addAll(Arrays.asList(sizes));
            String size = fontState.getFontSize();
            // With no common font size, the default is "11" for .xlsx and "10" for .xls.
            if (size == null) {
                if (fontState.isBinarySheet) {
                    size = "11";
                } else {
                    size = "10";
                }
            }
            // the current size is added to the list if it is not one of the presets
            if (!sizeList.contains(size)) {
                // With presets 8, 9, 10, 12 and size 11, for example, 11 is appended, any null
                // entries are dropped, and the list is re-sorted with FontSizeComparator.
                sizeList.add(size);
                sizeList.removeAll(Collections.singletonList(null));
                Collections.sort(sizeList, new FontSizeComparator(fontState));
            }
            final int index = sizeList.indexOf(size);
            final FontFormatDialog fontDialog = fontState.dialog;
            final Context dialogContext = fontState.context;
            final Spinner spinner = (Spinner) fontDialog.view.findViewById(ResourceHelper.getViewId("font_spinner"));
            final ArrayAdapter adapter = new ArrayAdapter<>(dialogContext, android.R.layout.simple_spinner_item, sizeList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // A size still not found selects the first entry.
            spinner.setSelection(index >= 0 ? index : 0);
            spinner.setOnItemSelectedListener(new FontSizeSelectedListener(fontDialog));
            // An empty size leaves the dialog's earlier fontSize in place, and fontSizeValue then
            // copies whichever value fontSize holds.
            if (!size.equals("")) {
                fontDialog.fontSize = Float.parseFloat(size);
            }
            fontDialog.fontSizeValue = Float.valueOf(fontDialog.fontSize);
            fontState.populateFontFaces(formats);
            fontState.updateFontColor();
            fontState.updateHighlightColor();
            // The collected lists and colours are cleared so later reads fetch fresh values.
            fontState.formatList = null;
            fontState.fontList = null;
            fontState.fontColor = null;
            fontState.highlightColor = null;
        }
    }
    
    public void refreshView() {
        this.controller.duplicate().apply();
    }
}
