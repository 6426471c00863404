/*
 * Loads an .xlsx package into sheets in a single pass inside the constructor. The workbook part is
 * parsed with this workbook as its target, which fills the sheet entries through setSheetPart.
 * Theme, styles and shared strings are parsed next, and then every listed worksheet part, together
 * with its drawing, becomes a Worksheet. setSheetPart, addSheet and removeSheet keep sheetParts
 * and sheets at matching positions, and the name, index and sheet lookups rely on that match.
 * activeTab serves both the active and the current sheet getters and is brought back into range
 * after loading and after a removal.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.formula.EvaluationWorkbook;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An .xlsx workbook: the package is unpacked into the temp folder, then its workbook part (sheets,
 * active tab, external references), styles, theme and shared strings are read with the sheet's
 * part parsers, and each worksheet part into a Worksheet.
 */
public final class XlsxWorkbook
    implements WorkbookModel
{
    /**
     * Relationship types used to find the workbook part in the package, and to find its styles,
     * theme and shared strings among the workbook part's relations.
     */
    private static final String OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    private static final String STYLES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles";
    private static final String THEME = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
    private static final String SHARED_STRINGS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings";

    public XlsxWorkbook(InputStream in, PropertyBinding binding, MemoryLimitCheck limiter)
        throws IoWrappedException
    {
        this.binding = binding;
        // Both limiters are static fields, so the limiter set here holds for every later parse by
        // those parser classes, not only for this workbook's.
        ConfiguredMemoryLimitedParser.memoryLimiter = limiter;
        // The part parsers (MemoryLimitedParser) check the same limiter.
        MemoryLimitedParser.memoryLimiter = limiter;
        try
        {
            pkg = new FilePackage(in, binding);
            workbookPart = new WorkbookPart(pkg.findPartByType(OFFICE_DOCUMENT));
            // A package with no part of the officeDocument type leaves part null and is refused
            // here, before anything else is read.
            if(workbookPart.part == null)
                throw new IoWrappedException("The package holds no workbook");
            // This parse is given the workbook itself, and the loop below walks the sheet entries
            // that setSheetPart collects, so this parse must come before that loop.
            new WorkbookPartGroup(this).parse(workbookPart.part.openStream(), new XmlElement());
            OpcPart theme = workbookPart.part.findPartByType(THEME);
            // Theme, styles and shared strings are each optional; a missing part is skipped and
            // the workbook is read without it.
            if(theme != null)
                new ThemeHandlerSet().parse(theme.openStream(), new XmlElement());
            OpcPart styles = workbookPart.part.findPartByType(STYLES);
            if(styles != null)
                new StylesPartGroup(this).parse(styles.openStream(), new XmlElement());
            OpcPart strings = workbookPart.part.findPartByType(SHARED_STRINGS);
            if(strings != null)
                new ThemeHandlerSet(this, binding).parse(strings.openStream(), new XmlElement());
            for(int i = 0; i < sheetParts.size(); i++)
            {
                // While sheet i is read, getSheetIndex returns i; after the loop it returns -1
                // again.
                loadingSheet = i;
                sheets.add(loadSheet((WorkbookSheet)sheetParts.get(i)));
            }
            loadingSheet = -1;
        }
        catch(IOException e)
        {
            // An IOException from any part is wrapped, and the cause is kept.
            throw new IoWrappedException("The workbook can't be read", e);
        }
        // An active tab out of range, such as 5 in a workbook of 3 sheets, becomes 0; with no
        // sheets at all it also stays 0.
        if(activeTab < 0 || activeTab >= sheets.size())
            activeTab = 0;
    }

    // Reads one worksheet part into its sheet.
    private Worksheet loadSheet(WorkbookSheet sheetPart)
        throws IOException
    {
        // The Worksheet is created before its part is looked up, so a sheet entry whose
        // relationship id finds no part still yields an empty sheet and keeps the two lists
        // aligned.
        Worksheet sheet = new Worksheet(binding, sheetPart, this);
        OpcPart part = workbookPart.part.findChildPart(sheetPart.getId());
        if(part != null)
        {
            SheetPartGroup parser = new SheetPartGroup(binding, this);
            parser.setWorksheet(sheet);
            parser.parse(part.openStream(), sheet);
            // The drawing is looked up among the worksheet part's own relations, and only when the
            // sheet parser recorded a drawing relationship id.
            String drawingId = sheet.getDrawingRelId();
            OpcPart drawing = drawingId != null ? part.findChildPart(drawingId) : null;
            if(drawing != null)
                loadDrawing(sheet, drawing);
        }
        return sheet;
    }

    // Reads a sheet's drawing part: the pictures, charts and shapes of its anchors go to the
    // sheet's lists.
    private static void loadDrawing(Worksheet sheet, OpcPart drawing)
        throws IOException
    {
        XmlElement root = new DrawingHandlerSet(drawing).parse(drawing.openStream(), new XmlElement());
        List pictures = new ArrayList();
        List charts = new ArrayList();
        List shapes = new ArrayList();
        // Children other than DrawingAnchor are skipped, and one anchor can add a picture, a chart
        // and a shape at once.
        if(root.getChildren() != null)
            for(Object child : root.getChildren())
            {
                if(!(child instanceof DrawingAnchor))
                    continue;
                DrawingAnchor anchor = (DrawingAnchor)child;
                CellMarker from = anchor.from;
                CellMarker to = anchor.to;
                // A picture is kept only when its anchor has a from marker and image data; the
                // marker offsets are narrowed to int.
                if(from != null && anchor.picture != null && anchor.picture.blip != null && anchor.picture.blip.data != null)
                    pictures.add(new PictureAnchor(anchor.picture.blip.data, from.col, to.col, from.row, to.row,
                        (int)from.colOff, (int)to.colOff, (int)from.rowOff, (int)to.rowOff));
                // The parsed chart is drawn through the wrapper of its type, bound to the sheet.
                ChartFrame chart = anchor.chart != null ? XlsxChartFactory.createChart(anchor.chart, sheet) : null;
                // A chart type that the factory does not map gives null and is left out.
                if(chart != null)
                    charts.add(chart);
                if(anchor.shape != null)
                    shapes.add(anchor.shape);
            }
        // All three lists are set even when empty, replacing whatever the sheet held before.
        sheet.setPictures(pictures);
        sheet.setCharts(charts);
        sheet.setShapes(shapes);
    }

    // The registry of the container tags the parsers met, shared by the parts.
    public final RelationshipTags getParserConfig()
    {
        // getRelationshipTags and getRegistry below return this same object.
        return tags;
    }

    public final RelationshipTags getRelationshipTags()
    {
        return tags;
    }

    public final HandlerRegistry getRegistry()
    {
        return tags;
    }

    // The package's parts as the sheets address them: by the id a relationship of the workbook
    // part gives them.
    public final Parts getPackage()
    {
        // Each call gives a new Parts view, which reads workbookPart when a lookup is made, not
        // when the view is created.
        return new Parts();
    }

    // The package itself, with the book's own (core) properties.
    public final FilePackage getFilePackage()
    {
        return pkg;
    }

    public final WorkbookPart getWorkbookPart()
    {
        return workbookPart;
    }

    public final SheetParts getSheets()
    {
        return new SheetParts();
    }

    // Each <sheet> of the workbook part, in order.
    public final void setSheetPart(WorkbookSheet sheetPart)
    {
        // The index is the list size before the add, so entries are numbered 0, 1, 2 in the order
        // given and match their positions in sheetParts.
        sheetPart.index = sheetParts.size();
        sheetParts.add(sheetPart);
    }

    public final void setActiveTab(int tab)
        throws IOException
    {
        // No range check is made here; the constructor clamps the value after the sheets are read.
        activeTab = tab;
    }

    public final int getActiveSheetIndex()
    {
        return activeTab;
    }

    // The sheet being read, while the sheets are read; -1 after.
    public final int getSheetIndex()
    {
        return loadingSheet;
    }

    // The shared strings, by the id each got in the document's store.
    public final KeyValueStore getStringTable()
    {
        return binding.store;
    }

    public final void addSharedString(int id)
    {
        sharedStrings.add(Integer.valueOf(id));
    }

    // The store id of the shared string at the index.
    public final int getSharedString(int index)
    {
        // An index outside the list gives -1: with three strings, both index 3 and index -1 give
        // -1.
        return index >= 0 && index < sharedStrings.size() ? ((Integer)sharedStrings.get(index)).intValue() : -1;
    }

    public final void addExternalReferenceId(String id)
    {
        externalReferenceIds.add(id);
    }

    public final void addExternalReference(int index, String target, String bookId)
    {
        // A later reference with the same index replaces the earlier target.
        externalReferences.put(Integer.valueOf(index), target);
    }

    public final String getExternalRefName(int index)
    {
        return (String)externalReferences.get(Integer.valueOf(index));
    }

    public final String getBookName()
    {
        return title;
    }

    // The same style of this workbook, so a cell copied between workbooks keeps its look.
    public final XfCellStyle getStyleFor(XfCellStyle style)
    {
        return style;
    }

    public final FontRecordInfo createFontRecord()
    {
        // Each call makes a new font record with index 0.
        return new FontRecordInfo((short)0, new org.apache.poi.hssf.record.FontRecord());
    }

    public final boolean isDisposed()
    {
        return disposed;
    }

    public final void loadCache()
    {
    }

    public final void refreshCache()
    {
    }

    public final void flushCache()
    {
    }

    public final void recalculate()
    {
        // Only a tracker set through setStyleTable is refreshed; without one, this call does
        // nothing.
        if(referenceTracker != null)
            referenceTracker.refresh(this);
    }

    public final void updateCells()
    {
    }

    public final Worksheet getSheet(int index)
    {
        return (Worksheet)getSheetAt(index);
    }

    @Override
    public final SheetData getSheetAt(int index)
    {
        // An index out of range gives null rather than an exception, and getSheet passes that null
        // through its cast unchanged.
        return index >= 0 && index < sheets.size() ? (SheetData)sheets.get(index) : null;
    }

    @Override
    public final ArrayList getSheetList()
    {
        // Returns a copy, so callers can reorder or shorten it without touching the workbook's own
        // sheet list.
        return new ArrayList(sheets);
    }

    @Override
    public final void setActiveSheet(int index)
    {
        activeTab = index;
    }

    @Override
    public final void setTitle(String s)
    {
        title = s;
    }

    @Override
    public final void setCodeName(String s)
    {
        codeName = s;
    }

    @Override
    public final void setSheetName(int index, String name)
    {
        ((WorkbookSheet)sheetParts.get(index)).setName(name);
    }

    @Override
    public final String getSheetName(int index)
    {
        // Names are read from the sheet entries, so an index past them throws
        // IndexOutOfBoundsException.
        return ((WorkbookSheet)sheetParts.get(index)).getName();
    }

    @Override
    public final void setSheetIndex(Integer index)
    {
        activeTab = index.intValue();
    }

    @Override
    public final SheetData getCurrentSheet()
    {
        return getSheetAt(activeTab);
    }

    @Override
    public final SheetData getActiveSheet()
    {
        return getSheetAt(activeTab);
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final int getNumSheets()
    {
        return sheets.size();
    }

    @Override
    public final int getCurrentSheetIndex()
    {
        return activeTab;
    }

    @Override
    public final EvaluationWorkbook getEvaluationWorkbook()
    {
        return FormulaContext.forWorkbook(this);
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
        // A null style gives a new style with its default settings.
        XfCellStyle copy = new XfCellStyle();
        if(style != null)
            copy.copyFrom(style);
        return copy;
    }

    @Override
    public final int indexOfSheet(SheetData sheet)
    {
        // Returns -1 for a sheet that is not in this workbook.
        return sheets.indexOf(sheet);
    }

    // Saving .xlsx is behind editing.
    @Override
    public final void writeTo(OutputStream stream)
        throws IOException
    {
        throw new IOException("Saving .xlsx is behind editing");
    }

    @Override
    public final void writeRecords(LoadProgressListener listener)
        throws IOException
    {
        // Nothing is written; the listener, if there is one, gets a single tick.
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
        return FontTable.get(index);
    }

    @Override
    public final StyleLookup getNameTable()
    {
        return IndexedColorPalette.getInstance();
    }

    @Override
    public final FontInfo getDefaultFont()
    {
        return FontTable.get(0);
    }

    @Override
    public final int getSheetIndex(String name)
    {
        // Names match case-insensitively and the first match wins: "sheet1" finds "Sheet1", and no
        // match gives -1.
        for(int i = 0; i < sheetParts.size(); i++)
            if(((WorkbookSheet)sheetParts.get(i)).getName().equalsIgnoreCase(name))
                return i;
        return -1;
    }

    /**
     * The workbook part with its options.
     */
    public static final class WorkbookPart
    {
        WorkbookPart(OpcPart part)
        {
            this.part = part;
        }

        public final RelationshipSet getRelationships()
        {
            return part.getRelationships();
        }

        public final SheetSettings getSettings()
        {
            return settings;
        }

        final OpcPart part;
        /**
         * Each WorkbookPart gets its own settings object, made along with it.
         */
        private final SheetSettings settings = new SheetSettings();
    }

    /**
     * The parts related to the workbook part, by relationship id.
     */
    public final class Parts
    {
        public final OpcPart findPart(String id)
        {
            // Both lookups resolve a relationship id of the workbook part to its child part.
            return workbookPart.part.findChildPart(id);
        }

        public final OpcPart getPartRelations(String id) throws IOException, XmlPullParserException
        {
            return workbookPart.part.findChildPart(id);
        }
    }

    /**
     * The worksheet parts, by sheet position, for the targets of their links.
     */
    public final class SheetParts
    {
        public final SheetLinks getSheetAt(int index)
        {
            WorkbookSheet sheetPart = (WorkbookSheet)sheetParts.get(index);
            // The entry's relationship id is resolved against the workbook part, not against the
            // worksheet part.
            return new SheetLinks(workbookPart.part.findChildPart(sheetPart.getId()));
        }
    }

    /**
     * The relationship targets of one worksheet part.
     */
    public static final class SheetLinks
    {
        SheetLinks(OpcPart part)
        {
            this.part = part;
        }

        public final String findLink(String id)
        {
            return part.getRelationshipTarget(id);
        }

        private final OpcPart part;
    }

    private final PropertyBinding binding;
    private FilePackage pkg;
    private WorkbookPart workbookPart;
    private final RelationshipTags tags = new RelationshipTags();
    // A new empty sheet after the last one, named "Sheet<n>" with the first n not taken; its
    // sheetId is one past the highest.
    @Override
    public final void addSheet()
    {
        // n starts at the sheet count plus one, not at 1: with Sheet1 and Sheet3 present, n starts
        // at 3, which is taken, so the new sheet is Sheet4.
        int n = sheetParts.size() + 1;
        while(getSheetIndex("Sheet" + n) >= 0)
            n++;
        int sheetId = 0;
        // With sheetIds 1 and 5, the new sheet gets sheetId 6 and relationship id rId6.
        for(int i = 0; i < sheetParts.size(); i++)
            sheetId = Math.max(sheetId, ((WorkbookSheet)sheetParts.get(i)).getSheetId());
        WorkbookSheet part = new WorkbookSheet("rId" + (sheetId + 1), sheetId + 1, "Sheet" + n);
        // setSheetPart numbers the entry by its position, and the Worksheet is added at that same
        // position in sheets.
        setSheetPart(part);
        sheets.add(new Worksheet(binding, part, this));
    }

    @Override
    public final void removeSheet(Integer index)
    {
        int i = index.intValue();
        // Both lists drop the same position, and then every remaining entry is renumbered to its
        // new position.
        sheetParts.remove(i);
        sheets.remove(i);
        for(int j = 0; j < sheetParts.size(); j++)
            ((WorkbookSheet)sheetParts.get(j)).index = j;
        // An active tab after the removed sheet moves down by one: active 3 with sheet 1 removed
        // becomes 2.
        if(i < activeTab)
            activeTab--;
        // Removing the active last sheet moves the tab to the new last one; removing the only
        // sheet leaves it at -1.
        if(activeTab >= sheets.size())
            activeTab = sheets.size() - 1;
    }

    /**
     * sheetParts and sheets are parallel: the entry and the Worksheet of one sheet sit at the same
     * position.
     */
    private final List sheetParts = new ArrayList();
    private final List sheets = new ArrayList();
    /**
     * Store ids of the shared strings in the order they were added, read back by position through
     * getSharedString.
     */
    private final List sharedStrings = new ArrayList();
    private final List externalReferenceIds = new ArrayList();
    private final HashMap externalReferences = new HashMap();
    private int activeTab;
    /**
     * Stays -1 outside the constructor's sheet loop.
     */
    private int loadingSheet = -1;
    private String title;
    private String codeName;
    private boolean disposed;
    private ReferenceTracker referenceTracker;
}
