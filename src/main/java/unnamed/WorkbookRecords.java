package unnamed;

import java.util.List;

import org.apache.poi.hssf.model.DrawingManager2;
import org.apache.poi.hssf.model.InternalWorkbook;
import org.apache.poi.hssf.record.FontRecord;
import org.apache.poi.hssf.record.PaletteRecord;
import org.apache.poi.hssf.record.Record;

/**
 * The workbook-level records of an .xls file (fonts, formats, palette, extern sheets, drawing
 * group), held in POI's InternalWorkbook.
 */
public final class WorkbookRecords
{
    public WorkbookRecords(InternalWorkbook workbook)
    {
        this.workbook = workbook;
    }

    public final InternalWorkbook getInternalWorkbook()
    {
        return workbook;
    }

    public final List<Record> getRecords()
    {
        return workbook.getRecords();
    }

    // Adds the font and returns its index, as the FONT records count it.
    public final short addFontRecord(FontRecord font)
    {
        FontRecord added = workbook.createNewFont();
        added.cloneStyleFrom(font);
        return (short)workbook.getFontIndex(added);
    }

    public final FontRecord createFontRecord()
    {
        FontRecord font = new FontRecord();
        font.setFontHeight((short)200);
        font.setAttributes((short)0);
        font.setColorPaletteIndex((short)0x7fff);
        font.setBoldWeight((short)400);
        font.setFontName("Arial");
        return font;
    }

    public final FontRecord getFontRecord(short index)
    {
        return workbook.getFontRecordAt(index);
    }

    public final short getOrAddFormat(String format)
    {
        return workbook.getFormat(format, true);
    }

    public final PaletteRecord getPaletteRecord()
    {
        return workbook.getCustomPalette();
    }

    public final DrawingManager2 getDrawingManager()
    {
        return workbook.getDrawingManager();
    }

    // The drawing group is looked up once, so the drawing manager exists for the sheets that hold drawings.
    public final void prepareDrawings()
    {
        if(!drawingsPrepared)
        {
            workbook.findDrawingGroup();
            drawingsPrepared = true;
        }
    }

    public final short getExternSheetIndex(int sheetIndex)
    {
        return workbook.checkExternSheet(sheetIndex);
    }

    private final InternalWorkbook workbook;
    private boolean drawingsPrepared;
}
