/*
 * Builds font objects for the workbook's format and turns font and fill changes into undoable
 * sheet commands. Each change handler asks the SheetActionFactory singleton for a command, pushes
 * it onto the SheetUndoManager singleton, and then executes it, so the undo stack holds the
 * command before it runs. Subclasses supply the dialog pieces through the createController and
 * createFontPanel hooks. The methods read the inherited gridControl, workbook and formatState
 * fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.Map;
import java.util.Set;

public abstract class BaseFontFormatter extends FormatPanelBase implements SheetChangeListener {
    public BaseFontFormatter(Context context, WorksheetController worksheetController, QSSheetGridControl qSSheetGridControl, QuickSheetActionBarController formatState) {
        super(context, worksheetController, qSSheetGridControl, formatState);
    }

    /**
     * The cast requires a XlsWorkbook (.xls). Weight is 700 when z and 400 otherwise. f, the size
     * in points, is truncated to a short, e.g. 11.7 becomes 11. The colour is mapped through
     * ColorUtils.findPaletteColor.
     */
    public static FontInfo createCellFont(WorkbookModel workbook, boolean z, boolean z2, boolean z3, boolean z4, float f, String str, int i) {
        FontRecordInfo createFontRecord = ((XlsWorkbook) workbook).createFont();
        createFontRecord.setWeight(z ? (short) 700 : (short) 400);
        createFontRecord.setItalic(z2);
        createFontRecord.setUnderline(z3 ? (byte) 1 : (byte) 0);
        createFontRecord.setStrikeout(z4);
        createFontRecord.setFontHeight((short) ((int) f));
        createFontRecord.setFontName(str);
        createFontRecord.setColorIndex(ColorUtils.findPaletteColor(workbook, i));
        return createFontRecord;
    }

    /**
     * Builds a Font object that keeps the size as a float, where createCellFont truncates it.
     * FontFormatController uses it for an XlsxWorkbook. The ARGB int i is split into its four
     * channels with android.graphics.Color and stored through setBorderColor. For example,
     * 0xFF102030 becomes alpha 255, red 16, green 32 and blue 48.
     */
    public static Font createFont(boolean z, boolean z2, boolean z3, boolean z4, float f, String str, int i) {
        Font font = new Font();
        font.bold = z;
        font.italic = z2;
        font.underline = z3;
        font.strike = z4;
        font.size = f;
        font.fontName = str;
        font.setBorderColor(new SpreadsheetColor((short) Color.alpha(i), (short) Color.red(i), (short) Color.green(i), (short) Color.blue(i)));
        return font;
    }

    /**
     * Applies the command the factory builds for index i. FontFormatController passes the dialog's
     * fill colour here. A null command means nothing is pushed or run.
     */
    @Override
    public final void onIndexChanged(int i) {
        SheetCommand createIndexedAction = SheetActionFactory.getInstance().createIndexedAction(i);
        if (createIndexedAction != null) {
            SheetUndoManager.getInstance().pushState(createIndexedAction);
            createIndexedAction.execute();
        }
    }

    /**
     * Builds a font command from the font, the set of attribute flags and the map of cached fonts,
     * then pushes and executes it.
     */
    @Override
    public final void onDataChanged(FontInfo font, Set set, Map map) {
        SheetCommand createSortAction = SheetActionFactory.getInstance().createSortAction(font, set, map);
        SheetUndoManager.getInstance().pushState(createSortAction);
        createSortAction.execute();
    }

    /**
     * Merges the font command and the index command for i with combine and pushes only the merged
     * command, so one undo reverts both. Before that, the one-based current row and column are
     * passed to the selection's enumerateCells, and the result of that call is not kept.
     */
    public final void applyFontWithSize(FontInfo font, Set set, Map map, int i) {
        SheetCommand createSortAction = SheetActionFactory.getInstance().createSortAction(font, set, map);
        // Grid positions are zero-based, so adding 1 makes them one-based; for example, row 0
        // becomes 1.
        int currentRow = gridControl.getCellGridControl().getCurrentRow() + 1;
        int currentColumn = gridControl.getCellGridControl().getCurrentColumn() + 1;
        if (workbook.getSelectionMode() == 4) {
            currentRow = gridControl.getCellGridControl().getCurrentRow() + 1;
            // For a WorksheetModel in mode 4, a one-based column of 255 or more is limited to 254.
            currentColumn = workbook.getSheet() instanceof WorksheetModel ? currentColumn >= 255 ? 254 : currentColumn : currentColumn;
        }
        workbook.getSelection().enumerateCells(currentRow, currentColumn);
        SheetCommand indexedAction = SheetActionFactory.getInstance().createIndexedAction(i);
        SheetActionFactory.getInstance();
        SheetCommand combine = SheetActionFactory.combine(createSortAction, indexedAction);
        SheetUndoManager.getInstance().pushState(combine);
        combine.execute();
    }
}
