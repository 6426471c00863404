/*
 * Declares sheet access by index or name, the active and current sheet, title and code name, fonts
 * and style tables, record output and an Apache POI EvaluationWorkbook for formula evaluation. The
 * default methods only forward to abstract ones under other names, so implementers supply just the
 * abstract set.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.ss.formula.EvaluationWorkbook;

public interface WorkbookModel {
    SheetData getSheetAt(int index);

    ArrayList getSheetList();

    void setActiveSheet(int index);

    void setTitle(String s);

    void setCodeName(String s);

    void setSheetName(int index, String name);

    String getSheetName(int index);

    void setSheetIndex(Integer integer);

    SheetData getCurrentSheet();

    SheetData getActiveSheet();

    void reset();

    int getNumSheets();

    int getCurrentSheetIndex();

    EvaluationWorkbook getEvaluationWorkbook();

    String getTitle();

    CellFormatStyle addFont(CellFormatStyle style);

    int indexOfSheet(SheetData sheet);

    void writeTo(OutputStream stream) throws IOException;

    void writeRecords(LoadProgressListener listener2) throws IOException;

    void flush();

    ReferenceTracker getStyleTable();

    void setStyleTable(ReferenceTracker referenceTracker);

    FontInfo getFontAt(short fontIndex);

    StyleLookup getNameTable();

    FontInfo getDefaultFont();

    int getSheetIndex(String sheetName);
    // A new empty sheet after the last one, and the removal of a sheet.
    void addSheet();
    void removeSheet(Integer index);

    // The names the renderers and commands call these by.
    default SheetData getSheetEntry(int index) { return getSheetAt(index); }

    /**
     * Overloads getSheetIndex(String); the argument's static type picks the version, and a bare
     * null literal would not compile because it matches both.
     */
    default int getSheetIndex(SheetData sheet) { return indexOfSheet(sheet); }

    default SheetData getSheet(int index) { return getSheetAt(index); }

    default int getSheetCount() { return getNumSheets(); }

    default ReferenceTracker getReferenceTracker() { return getStyleTable(); }

    /**
     * Forwards to addFont, so creating a style yields whatever addFont returns.
     */
    default CellFormatStyle createStyle(CellFormatStyle style) { return addFont(style); }

}
