/*
 * Collects the formats and fonts of the current selection and loads the font dialog's spinner and
 * colour buttons from them. collectFormats must run first, because it builds formatList and
 * fontList, which the other public methods read. The merges show a value only when the entries
 * agree; a mismatch gives "" or 0, and each method treats null entries in its own way. The results
 * are written into the FontFormatDialog's fields and views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;
import com.qo.android.quicksheet.dialogs.formatting.FontFaceSelectedListener;
import com.qo.android.quicksheet.dialogs.formatting.FontColorClickListener;
import com.qo.android.quicksheet.dialogs.formatting.FillColorClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FontFormatState {
    public Integer fontColor;
    public Context context;
    public Integer highlightColor;
    public List fontList;
    public FontFormatDialog dialog;
    /**
     * True for an XlsxWorkbook, in which case populateFontFaces defaults to Calibri instead of
     * Arial.
     */
    public boolean isBinarySheet;
    public WorkbookModel sheet;
    public List formatList;
    private WorksheetController sheetController;

    public FontFormatState(Context context, FontFormatDialog dialog, WorksheetController worksheetController) {
        this.context = context;
        this.dialog = dialog;
        this.sheetController = worksheetController;
        this.sheet = sheetController.getWorkbook();
        this.isBinarySheet = sheet instanceof XlsxWorkbook;
    }

    /**
     * A null format adds null to both lists. A non-null format whose font does not resolve adds
     * nothing to fontList, so the two lists can differ in length.
     */
    private void addFormat(CellFormatStyle cellFormat, WorkbookModel workbook) {
        if (cellFormat == null) {
            formatList.add(null);
            fontList.add(null);
        } else {
            formatList.add(cellFormat);
            FontInfo font2 = cellFormat.resolveFont(workbook);
            if (font2 != null) {
                fontList.add(font2);
            }
        }
    }

    /**
     * Returns getColorIndex() (the size in points) as text when all non-null fonts agree, "" when
     * two differ, and null when no non-null font exists. Null entries are skipped.
     */
    public final String getFontSize() {
        String name = null;
        Iterator it = fontList.iterator();
        while (it.hasNext()) {
            FontInfo cellFont = (FontInfo) it.next();
            if (cellFont != null) {

                String colorIndex = String.valueOf(cellFont.getColorIndex());
                if (name == null) {
                    name = colorIndex;
                }
                if (!name.equals(colorIndex)) {
                    name = "";
                    break;
                }
            }
        }
        return name;
    }

    /**
     * The names of the workbook's fonts, which the font face spinner offers beside font_faces.
     */
    public final ArrayList getFormats() {
        ArrayList names = new ArrayList();
        if (sheet instanceof XlsxWorkbook) {
            // An XlsxWorkbook lists the names from FontTable in index order.
            for (int i = 0; i < FontTable.size(); i++) {
                names.add(FontTable.get(i).getFontName());
            }
        } else if (sheet != null) {
            // An .xls workbook has no font 4; the table ends at the first other missing index.
            for (short i = 0; i < Short.MAX_VALUE; i++) {
                FontInfo font = sheet.getFontAt(i);
                if (font == null) {
                    if (i == 4) {
                        continue;
                    }
                    break;
                }
                names.add(font.getFontName());
            }
        }
        return names;
    }

    /**
     * Both lists are replaced on each call, so entries from an earlier selection are dropped. In
     * row or column mode, the row or column formats and the cells under them are all added as
     * separate entries.
     */
    public final void collectFormats() {
        formatList = new ArrayList();
        fontList = new ArrayList();
        CellRange cellRange = sheetController.getSelection().normalize();
        // Modes 2 and 0 walk the normalized range, using its last row and column as the
        // enumeration bounds.
        if (sheetController.getSelectionMode() == 2 || sheetController.getSelectionMode() == 0) {
            for (CellCoordinate coordinate : (List<CellCoordinate>) cellRange.enumerateCells(cellRange.lastRow, cellRange.lastCol)) {
                addFormat(sheetController.getCellViewForKey(coordinate).getCellStyle(), sheet);
            }
        } else {
            Row lineFormat;
            if (sheetController.getSelectionMode() == 4) {
                // Whole columns: the column formats, then every cell of those columns
                SheetData sheet2 = sheet.getSheetAt(sheet.getCurrentSheetIndex());
                int firstCol = cellRange.firstCol;
                int lastCol = cellRange.lastCol;
                for (int i = firstCol; i <= lastCol; i++) {
                    addFormat(sheet2.getColumnFormat(i), sheet);
                }
                // Rows are scanned from 0 up to the controller's row count. Rows that do not exist
                // and cells that are not found add nothing.
                for (int i = 0; i < sheetController.getRowCount(); i++) {
                    lineFormat = sheet.getCurrentSheet().getRow(i);
                    if (!(lineFormat == null)) {
                        for (int col = firstCol; col <= lastCol; col++) {
                            Cell cellEntry = lineFormat.findCell(col);
                            if (cellEntry != null) {
                                addFormat(cellEntry.getCellStyle(), sheet);
                            }
                        }
                    }
                }
            } else if (sheetController.getSelectionMode() == 3) {
                // Whole rows: the row formats, then every cell of those rows
                SheetData sheet3 = sheet.getSheetAt(sheet.getCurrentSheetIndex());
                int firstRow = cellRange.firstRow;
                int lastRow = cellRange.lastRow;

                for (int i = firstRow; i <= lastRow; i++) {
                    lineFormat = sheet3.getRow(i);
                    if (!(lineFormat == null)) {
                        addFormat(lineFormat.getStyle(), sheet);
                    }
                }
                for (int i = firstRow; i <= lastRow; i++) {
                    lineFormat = sheet.getCurrentSheet().getRow(i);
                    if (!(lineFormat == null)) {
                        // Columns are scanned from 0 up to the controller's column count for each
                        // selected row that exists.
                        for (int col = 0; col < sheetController.getColumnCount(); col++) {
                            Cell cellEntry2 = lineFormat.findCell(col);
                            if (cellEntry2 != null) {
                                addFormat(cellEntry2.getCellStyle(), sheet);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the face list from the font_faces array plus the non-null names in list that are not
     * already present, and sorts it only when list is non-null. With more than one font, "" is
     * added first so a mixed selection can show a blank entry. Sorting keeps "" first, because it
     * orders before any other string.
     */
    public final void populateFontFaces(List list) {
        String[] stringArray = context.getResources().getStringArray(ResourceHelper.getArrayId("font_faces"));
        List arrayList = new ArrayList();
        if (fontList.size() > 1) {
            arrayList.add("");
        }
        arrayList.addAll(Arrays.asList(stringArray));
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object obj = (String) it.next();
                if (!(arrayList.contains(obj) || obj == null)) {
                    arrayList.add(obj);
                }
            }
            Collections.sort(arrayList);
        }
        // fontName becomes the face shared by every non-null font, or null as soon as one differs.
        String fontName = null;
        for (FontInfo font : (List<FontInfo>) fontList) {
            if (font != null) {
                if (fontName == null) {
                    fontName = font.getFontName();
                }
                if (!font.getFontName().equals(fontName)) {
                    fontName = null;
                    break;
                }
            }
        }
        int i;
        if (fontName != null) {
            i = arrayList.indexOf(fontName);
        } else {
            // With no fonts at all, the default is Calibri for an XlsxWorkbook and Arial
            // otherwise. With mixed fonts it is "". Either name is selected if the list holds it,
            // and index 0 otherwise.
            if (fontList.size() == 0) {
                String str;
                if (isBinarySheet) {
                    str = "Calibri";
                } else {
                    str = "Arial";

                }
                fontName = str;
            } else {
                fontName = "";
            }
            if (arrayList.contains(fontName)) {
                i = arrayList.indexOf(fontName);
            } else {
                i = 0;
            }
        }
        FontFormatDialog fontFormatDialog = dialog;
        Spinner spinner = (Spinner) fontFormatDialog.view.findViewById(ResourceHelper.getViewId("font_face_spinner"));
        ArrayAdapter arrayAdapter = new ArrayAdapter(fontFormatDialog.context, android.R.layout.simple_spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        // indexOf returns -1 for a shared name missing from the list. Clamping then selects the
        // first entry, while fontName still holds the shared name.
        if (i < 0) {
            i = 0;
        }
        spinner.setSelection(i);
        spinner.setOnItemSelectedListener(new FontFaceSelectedListener(fontFormatDialog));
        // The current and original names start equal.
        fontFormatDialog.fontName = fontName;
        fontFormatDialog.originalFontName = fontName;
    }

    /**
     * Returns true only when context is non-null, the list is non-empty, and every entry is
     * non-null and passes the predicate. The first null or failing entry returns false at once.
     * For example, two fonts that both pass give true, while a passing font followed by null gives
     * false.
     */
    public final boolean allMatch(FontPredicate fontPredicate) {
        if (context == null || fontList.size() <= 0) {
            return false;
        }
        boolean updated = false;
        for (FontInfo next : (List<FontInfo>) fontList) {
            if (next != null) {
                if (fontPredicate.test(next)) {
                    updated = true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return updated;
    }

    /**
     * Merges lookupIndex(sheet) over fontList. The first font sets the value, a differing later
     * one resets it to 0, and a null entry sets 0 and stops. For example, 5, 5 gives 5, and 5, 8,
     * 8 gives 0. An empty list gives 0. fontColor is not reset before the loop, so a value left by
     * an earlier call takes part in the comparison.
     */
    public final void updateFontColor() {
        Iterator it = fontList.iterator();
        while (it.hasNext()) {
            FontInfo font = (FontInfo) it.next();
            if (font == null) {
                fontColor = Integer.valueOf(0);
                break;
            }
            int lookupIndex = font.lookupIndex(sheet);
            if (fontColor != null && lookupIndex != fontColor.intValue()) {
                fontColor = Integer.valueOf(0);
            } else {
                fontColor = Integer.valueOf(lookupIndex);
            }
        }
        if (fontColor == null) {
            fontColor = Integer.valueOf(0);
        }
        FontFormatDialog dialog = this.dialog;
        dialog.fontColor = fontColor.intValue();
        dialog.originalFontColor = dialog.fontColor;
        QOCenterFilledButtonView qOCenterFilledButtonView = (QOCenterFilledButtonView) dialog.view.findViewById(ResourceHelper.getViewId("font_color_view"));
        qOCenterFilledButtonView.fillColor = dialog.fontColor;
        // A colour of 0 sets the button's text to the auto label.
        if (dialog.fontColor == 0) {
            qOCenterFilledButtonView.setText(ResourceHelper.getStringId("auto"));
        }
        qOCenterFilledButtonView.fillColor = dialog.fontColor;
        qOCenterFilledButtonView.setOnClickListener(new FontColorClickListener(dialog, qOCenterFilledButtonView));
    }

    /**
     * Uses the same merge as updateFontColor, over formatList. An XfCellStyle gives
     * Color.TRANSPARENT when its fill index is 0, and otherwise the opaque RGB of
     * getBackgroundRgb. Other formats resolve their fill foreground index through
     * resolvePaletteColor. Color.TRANSPARENT is 0, so an unfilled selection and a mixed one both
     * end as 0. highlightColor also keeps any value from an earlier call.
     */
    public final void updateHighlightColor() {
        Iterator it = formatList.iterator();
        while (it.hasNext()) {
            CellFormatStyle cellFormat = (CellFormatStyle) it.next();
            if (cellFormat == null) {
                highlightColor = Integer.valueOf(0);
                break;
            }
            int color = 0;
            if (cellFormat != null) {
                if (cellFormat instanceof XfCellStyle) {
                    if (((XfCellStyle) cellFormat).getFillIndex() == 0) {
                        color = Color.TRANSPARENT;
                    } else {
                        short[] colorIndices = cellFormat.getBackgroundRgb();
                        color = Color.rgb((int) colorIndices[0], (int) colorIndices[1], (int) colorIndices[2]);
                    }
                    if (highlightColor == null || highlightColor.intValue() == color) {
                        highlightColor = Integer.valueOf(color);
                    } else {
                        highlightColor = Integer.valueOf(0);
                    }
                } else {
                    int computeValueAt = cellFormat.resolvePaletteColor(cellFormat.getFillForegroundColorIndex(), 0, sheet);
                    if (highlightColor == null || highlightColor.intValue() == computeValueAt) {
                        highlightColor = Integer.valueOf(computeValueAt);
                    } else {
                        highlightColor = Integer.valueOf(0);
                    }
                }
            }
        }
        if (highlightColor == null) {
            highlightColor = Integer.valueOf(0);
        }
        FontFormatDialog dialog = this.dialog;
        dialog.fillColor = highlightColor.intValue();
        dialog.originalFillColor = dialog.fillColor;
        QOCenterFilledButtonView qOCenterFilledButtonView = (QOCenterFilledButtonView) dialog.view.findViewById(ResourceHelper.getViewId("highlight_color_view"));
        dialog.updateColorView(qOCenterFilledButtonView);
        qOCenterFilledButtonView.setOnClickListener(new FillColorClickListener(dialog, qOCenterFilledButtonView));
    }
}
