/*
 * Runs the font dialog for the current selection. The constructor snapshots the font of each
 * selected cell into formatsByKey and hides the soft keyboard. The dialog and its FontFormatState
 * come from the createController and createFontPanel hooks. When the dialog reports changes,
 * applyChanges turns the changed keys into FontAttribute flags and builds one font from the
 * dialog's values. It then chooses a font-only, fill-only or combined command from
 * BaseFontFormatter.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FontFormatController extends BaseFontFormatter implements FontFormatApplier {
    /**
     * Maps each cell renderer to the font it resolved to when this formatter was built. The map is
     * passed to every font command along with the new font.
     */
    private Map formatsByKey;
    /**
     * Collects FontAttribute flags across applyChanges calls. Nothing in this class removes them,
     * so flags from earlier calls stay in the set.
     */
    private Set pendingFlags;

    public FontFormatController(Context context, WorksheetController sheetController, QSSheetGridControl qSSheetGridControl, QuickSheetActionBarController bottomBarController) {
        super(context, sheetController, qSSheetGridControl, bottomBarController);
        pendingFlags = new HashSet();
        formatsByKey = new HashMap();
        initSelection();
    }

    /**
     * Cells whose style or resolved font is null are left out of the map. A renderer that appears
     * twice replaces its earlier entry.
     */
    private void cacheCellFormats(List list) {
        Iterator it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                CellRenderer cellData = (CellRenderer) it.next();
                CellFormatStyle cellFormat = cellData.getCellStyle();
                if (cellFormat != null) {
                    FontInfo font = cellFormat.resolveFont(workbook.getWorkbook());
                    if (font != null) {
                        formatsByKey.put(cellData, font);
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * The last row and column indices (counts minus 1) bound the enumeration. Each coordinate is
     * mapped to its cell view before the fonts are cached.
     */
    private void initSelection() {
        int rowCount = workbook.getRowCount() - 1;
        int columnCount = workbook.getColumnCount() - 1;
        List selection = workbook.getSelection().enumerateCells(rowCount, columnCount);
        List cells = new ArrayList();
        Iterator it = selection.iterator();
        while (it.hasNext()) {
            cells.add(workbook.getCellViewForKey((CellCoordinate) it.next()));
        }
        cacheCellFormats(cells);
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(gridControl.getInlineControl().editor.getWindowToken(), 0);
    }

    @Override
    protected final FluentBuilder createController() {
        return new FontFormatDialog(context, this);
    }

    @Override
    protected final FontFormatState createFontPanel() {
        return new FontFormatState(context, (FontFormatDialog) controller, workbook);
    }

    /**
     * Each recognised key in the map adds its flag, and unknown keys are ignored. Nothing more
     * happens when the dialog's changedProperties is empty.
     */
    @Override
    public final void applyChanges(Object obj) {
        Set keySet = ((Map) obj).keySet();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (str.equals("bold_cb")) {
                pendingFlags.add(FontAttribute.BOLD);
            } else if (str.equals("italic_cb")) {
                pendingFlags.add(FontAttribute.ITALIC);
            } else if (str.equals("underline_cb")) {
                pendingFlags.add(FontAttribute.UNDERLINE);
            } else if (str.equals("strikethrough_cb")) {
                pendingFlags.add(FontAttribute.STRIKE);
            } else if (str.equals("font_sizes")) {
                pendingFlags.add(FontAttribute.FONTSIZE);
            } else if (str.equals("font_faces")) {
                pendingFlags.add(FontAttribute.FONTFACE);
            } else if (str.equals("fontColor")) {
                pendingFlags.add(FontAttribute.FONTCOLOR);
            } else if (str.equals("fillColor")) {
                pendingFlags.add(FontAttribute.FILLCOLOR);
            }
        }
        if (((FontFormatDialog) controller).changedProperties.size() > 0) {
            Set keySet2 = pendingFlags;
            boolean untyped = ((FontFormatDialog) controller).boldChecked;
            boolean untyped2 = ((FontFormatDialog) controller).italicChecked;
            boolean untyped3 = ((FontFormatDialog) controller).underlineChecked;
            boolean untyped4 = ((FontFormatDialog) controller).strikethroughChecked;
            float untyped5 = ((FontFormatDialog) controller).fontSize;
            String untyped6 = ((FontFormatDialog) controller).fontName;
            int untyped7 = ((FontFormatDialog) controller).fontColor;
            WorkbookModel worksbook = workbook.getWorkbook();
            // An XlsxWorkbook workbook gets a Font. Any other workbook goes through
            // createCellFont, which requires a XlsWorkbook. The dialog's four check box states
            // are passed in the order listed above.
            FontInfo font = worksbook instanceof XlsxWorkbook ? createFont(untyped, untyped2, untyped3, untyped4, untyped5, untyped6, untyped7) : createCellFont(worksbook, untyped, untyped2, untyped3, untyped4, untyped5, untyped6, untyped7);
            FontInfo font2 = font;
            FontFormatDialog fontFormatDialog = (FontFormatDialog) controller;
            // z is true when any font key changed, and isVisible when fillColor changed. A
            // font-only change calls onDataChanged, and a fill-only change calls onIndexChanged
            // with the fill colour. A change to both, or to neither key, calls applyFontWithSize,
            // which merges the font and fill commands into one undo step.
            boolean z = fontFormatDialog.changedProperties.containsKey("bold_cb") || fontFormatDialog.changedProperties.containsKey("italic_cb") || fontFormatDialog.changedProperties.containsKey("underline_cb") || fontFormatDialog.changedProperties.containsKey("strikethrough_cb") || fontFormatDialog.changedProperties.containsKey("font_sizes") || fontFormatDialog.changedProperties.containsKey("font_faces") || fontFormatDialog.changedProperties.containsKey("fontColor");
            boolean z2 = z;
            boolean isVisible = ((FontFormatDialog) controller).changedProperties.containsKey("fillColor");
            int visible = ((FontFormatDialog) controller).fillColor;
            if (!z2 || isVisible) {
                if (!isVisible || z2) {
                    applyFontWithSize(font2, keySet2, formatsByKey, visible);
                } else {
                    onIndexChanged(visible);
                }
            } else {
                onDataChanged(font2, keySet2, formatsByKey);
            }
        }
    }
}
