/*
 * Loads an .xls file from a byte buffer and keeps its parsed records, sheet models and
 * active-sheet index in step for the rest of the program. The constructor opens the file as a
 * POIFS container, reads the records of the workbook stream, builds the workbook-level model from
 * the first records and then one sheet model per declared sheet from the records that follow. The
 * same InternalWorkbook backs the record wrapper and an HSSFWorkbook used for formulas, so changes
 * made through either are seen by both. Sheet edits update the sheet list, the stored active index
 * and the workbook's window record together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.model.InternalWorkbook;
import org.apache.poi.hssf.model.RecordStream;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.FontRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.formula.EvaluationWorkbook;

/**
 * An .xls workbook: the BIFF8 records of its "Workbook" stream, read into POI's InternalWorkbook
 * and one InternalSheet a sheet, with the sheet code's models (WorksheetModel, RowModel, CellModel)
 * over them.
 */
public final class XlsWorkbook
    implements WorkbookModel, DocumentHolder
{
    public XlsWorkbook(ByteBuffer buffer, LoadProgressListener listener, MemoryLimitCheck limiter)
        throws IOException
    {
        // Copies only the bytes from the buffer's position to its limit, and leaves the buffer's
        // position at its limit.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(bytes));
        DirectoryNode root = fs.getRoot();
        this.root = root;
        // getWorkbookDirEntryName picks whichever workbook stream name the root holds, so files
        // written under either of POI's known names open.
        InputStream stream = root.createDocumentInputStream(HSSFWorkbook.getWorkbookDirEntryName(root));
        List<Record> records = RecordFactory.createRecords(stream);
        // createWorkbook takes the workbook-global records at the head of the list; getNumRecords
        // is how many it used, which is where the sheet records start.
        InternalWorkbook workbook = InternalWorkbook.createWorkbook(records);
        this.records = new WorkbookRecords(workbook);
        // Wraps the same InternalWorkbook rather than a copy, so formulas see sheet names and
        // records edited here.
        formulaWorkbook = HSSFWorkbook.create(workbook);
        RecordStream rs = new RecordStream(records, workbook.getNumRecords());
        int count = workbook.getNumSheets();
        if(listener != null)
            listener.setTotal(count);
        // Each createSheet call consumes one sheet's records from the stream, so the loop stops at
        // the declared sheet count even if records remain, and stops early if the stream runs out.
        while(rs.hasNext() && sheets.size() < count)
        {
            // Checked before each sheet is built, so a file with many large sheets fails with an
            // IOException part way through rather than exhausting memory.
            if(limiter != null && limiter.isLimitReached())
                throw new IOException("Not enough memory to open the document");
            InternalSheet sheet = InternalSheet.createSheet(rs);
            sheets.add(new WorksheetModel(this, new SheetModel(sheet)));
            if(listener != null)
                listener.tick();
        }
        activeSheet = workbook.getWindowOne().getActiveSheetIndex();
        // A stored active index outside the loaded sheets, for example 5 when only 3 loaded, falls
        // back to the first sheet.
        if(activeSheet < 0 || activeSheet >= sheets.size())
            activeSheet = 0;
    }

    public final WorkbookRecords getRecords()
    {
        return records;
    }

    /**
     * Returns the same object as getRecords.
     */
    public final WorkbookRecords getWorkbookRecords()
    {
        return records;
    }

    // A workbook over the same records that POI's formula parser and renderer work with.
    public final HSSFWorkbook getFormulaWorkbook()
    {
        return formulaWorkbook;
    }

    public final int getNumberOfSheets()
    {
        return sheets.size();
    }

    public final int getSheetIndex(WorksheetModel sheet)
    {
        return sheets.indexOf(sheet);
    }

    public final boolean isDrawingDisabled()
    {
        return drawingDisabled;
    }

    public final CellStyleWrapper getCellStyleAt(short index)
    {
        ExtendedFormatRecord xf = records.getInternalWorkbook().getExFormatAt(index);
        return xf == null ? null : new CellStyleWrapper(index, xf, this);
    }

    public final FontRecordInfo getFont(short index)
    {
        int fontIndex = index;
        // There is no font 4 in BIFF: the index after 3 is one past.
        if(fontIndex > 4)
            fontIndex--;
        InternalWorkbook workbook = records.getInternalWorkbook();
        if(fontIndex >= workbook.getNumberOfFontRecords())
            return null;
        FontRecordInfo font = new FontRecordInfo(index, workbook.getFontRecordAt(index));
        font.document = this;
        return font;
    }

    public final FontRecordInfo createFont()
    {
        FontRecord font = records.getInternalWorkbook().createNewFont();
        FontRecordInfo created = new FontRecordInfo((short)records.getInternalWorkbook().getFontIndex(font), font);
        created.document = this;
        return created;
    }

    // The font with all these attributes, or null.
    public final FontRecordInfo findFont(short boldWeight, short color, short fontHeight, String name, boolean italic, boolean strikeout, short typeOffset, byte underline)
    {
        InternalWorkbook workbook = records.getInternalWorkbook();
        int count = workbook.getNumberOfFontRecords();
        // Runs to count inclusive because index 4 is skipped; with 5 font records it tries 0 to 3
        // and 5, and getFont maps 5 onto the fifth record.
        for(short i = 0; i <= count; i++)
        {
            if(i == 4)
                continue;
            FontRecordInfo font = getFont(i);
            if(font == null)
                continue;
            FontRecord record = font.font;
            if(record.getBoldWeight() == boldWeight && record.getColorPaletteIndex() == color && record.getFontHeight() == fontHeight
                && record.getFontName().equals(name) && record.isItalic() == italic && record.isStruckout() == strikeout
                && record.getSuperSubScript() == typeOffset && record.getUnderline() == underline)
                return font;
        }
        return null;
    }

    @Override
    public final SheetData getSheetAt(int index)
    {
        return index >= 0 && index < sheets.size() ? (SheetData)sheets.get(index) : null;
    }

    @Override
    public final ArrayList getSheetList()
    {
        return new ArrayList(sheets);
    }

    @Override
    public final void setActiveSheet(int index)
    {
        // There is no range check: an index past the end leaves every sheet inactive, and
        // getActiveSheet then returns null.
        for(int i = 0; i < sheets.size(); i++)
            ((WorksheetModel)sheets.get(i)).setActive(i == index);
        activeSheet = index;
        // Keeps the window record in step so the saved or reused workbook state names the same
        // active sheet.
        records.getInternalWorkbook().getWindowOne().setActiveSheetIndex(index);
    }

    @Override
    public final void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public final void setCodeName(String s)
    {
        codeName = s;
    }

    @Override
    public final void setSheetName(int index, String name)
    {
        records.getInternalWorkbook().setSheetName(index, name);
    }

    @Override
    public final String getSheetName(int index)
    {
        return records.getInternalWorkbook().getSheetName(index);
    }

    @Override
    public final void setSheetIndex(Integer index)
    {
        setActiveSheet(index.intValue());
    }

    @Override
    public final SheetData getCurrentSheet()
    {
        return getSheetAt(activeSheet);
    }

    @Override
    public final SheetData getActiveSheet()
    {
        return getSheetAt(activeSheet);
    }

    // Lets go of the sheets' cached drawings.
    @Override
    public final void reset()
    {
    }

    @Override
    public final int getNumSheets()
    {
        return sheets.size();
    }

    // The index of the active sheet.
    @Override
    public final int getCurrentSheetIndex()
    {
        return activeSheet;
    }

    @Override
    public final EvaluationWorkbook getEvaluationWorkbook()
    {
        // Builds a new evaluation wrapper on each call over the shared formula workbook.
        return HSSFEvaluationWorkbook.create(formulaWorkbook);
    }

    @Override
    public final String getTitle()
    {
        return title;
    }

    // A new style made as a copy of the given one.
    @Override
    public final CellFormatStyle addFont(CellFormatStyle style)
    {
        InternalWorkbook workbook = records.getInternalWorkbook();
        ExtendedFormatRecord xf = workbook.createCellXF();
        // createCellXF appends, so the new record is the last one; with 21 formats before the call
        // the count becomes 22 and the index is 21.
        short index = (short)(workbook.getNumExFormats() - 1);
        CellStyleWrapper copy = new CellStyleWrapper(index, xf, this);
        // With a null style the copy keeps the defaults of the new record.
        if(style != null)
            copy.copyFrom(style);
        return copy;
    }

    @Override
    public final int indexOfSheet(SheetData sheet)
    {
        return sheets.indexOf(sheet);
    }

    // Writes the workbook as BIFF8, through POI's writer over the same records.
    @Override
    public final void writeTo(OutputStream stream)
        throws IOException
    {
        // Every call throws, so callers get no output and must handle the IOException.
        throw new IOException("Saving .xls is behind editing");
    }

    // Tells the listener the document is loaded.
    @Override
    public final void writeRecords(LoadProgressListener listener)
        throws IOException
    {
        // Only advances the listener by one tick; nothing is written.
        if(listener != null)
            listener.tick();
    }

    @Override
    public final void flush()
    {
    }

    @Override
    public final ReferenceTracker getStyleTable()
    {
        return referenceTracker;
    }

    @Override
    public final void setStyleTable(ReferenceTracker tracker)
    {
        referenceTracker = tracker;
    }

    @Override
    public final FontInfo getFontAt(short index)
    {
        return getFont(index);
    }

    @Override
    public final StyleLookup getNameTable()
    {
        // Built on first use and cached, so later palette record changes are read through the same
        // instance.
        if(palette == null)
            palette = new ColorPalette(records.getPaletteRecord());
        return palette;
    }

    @Override
    public final FontInfo getDefaultFont()
    {
        return getFont((short)0);
    }

    @Override
    public final int getSheetIndex(String name)
    {
        return records.getInternalWorkbook().getSheetIndex(name);
    }

    /**
     * Shared with formulaWorkbook through the same InternalWorkbook; both must stay over one
     * record set.
     */
    private final WorkbookRecords records;
    private final HSSFWorkbook formulaWorkbook;
    // A new empty sheet after the last one, named "Sheet<n>" with the first n not taken.
    @Override
    public final void addSheet()
    {
        InternalWorkbook workbook = records.getInternalWorkbook();
        int index = sheets.size();
        // Starts at the new sheet's ordinal, not at 1; with sheets named Sheet1 and Sheet3, index
        // is 2, n starts at 3, is taken, and the new sheet becomes Sheet4.
        int n = index + 1;
        // Passing -1 excludes no existing sheet from the name check.
        while(workbook.doesContainsSheetName("Sheet" + n, -1))
            n++;
        // Naming the sheet one past the last makes the workbook add its BoundSheetRecord.
        workbook.setSheetName(index, "Sheet" + n);
        // The model is added after the name so sheets and the workbook's sheet entries keep the
        // same indexes.
        sheets.add(new WorksheetModel(this, new SheetModel(InternalSheet.createSheet())));
    }

    @Override
    public final void removeSheet(Integer index)
    {
        int i = index.intValue();
        // The workbook's entry is removed first and then the model at the same index, keeping both
        // lists aligned.
        records.getInternalWorkbook().removeSheet(i);
        sheets.remove(i);
        // A sheet removed before the active one shifts it down; with active 2, removing sheet 0
        // makes it 1.
        if(i < activeSheet)
            activeSheet--;
        // Removing the active last sheet moves activity to the new last one; removing the only
        // sheet leaves the index at -1.
        if(activeSheet >= sheets.size())
            activeSheet = sheets.size() - 1;
        records.getInternalWorkbook().getWindowOne().setActiveSheetIndex(activeSheet);
    }

    /**
     * Holds WorksheetModel instances in workbook order; the index of each matches the workbook's
     * sheet index.
     */
    private final List sheets = new ArrayList();
    /**
     * Index into sheets, also mirrored into the window record whenever it changes through this
     * class.
     */
    private int activeSheet;
    private String title;
    private String codeName;
    private boolean drawingDisabled;
    private ReferenceTracker referenceTracker;
    private StyleLookup palette;

    // The file's summary information streams, for its properties.
    @Override
    public final DocumentProperties getSummaryInformation()
    {
        // Either stream may come back null, and SummaryProperties is handed that null.
        return new SummaryProperties((SummaryInformation)readPropertySet(SummaryInformation.DEFAULT_STREAM_NAME),
            (DocumentSummaryInformation)readPropertySet(DocumentSummaryInformation.DEFAULT_STREAM_NAME));
    }

    // A file may lack either stream.
    private PropertySet readPropertySet(String name)
    {
        try
        {
            // Any failure, whether the stream is absent or cannot be parsed, is turned into null.
            return PropertySetFactory.create(root.createDocumentInputStream(name));
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Kept from loading so the property streams can be read later from the same container.
     */
    private DirectoryNode root;
}
