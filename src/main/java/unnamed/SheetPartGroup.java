/*
 * Assembles the handler set for a worksheet part, using the workbook's parser config. The
 * constructor registers one handler per sheet element: dimension, format, cells, rows, merges,
 * views, panes, selections, shared strings, formulas, text runs with their font properties,
 * drawings, hyperlinks, table parts and columns. setWorksheet then hands one target Worksheet to
 * the three stored handlers. registerContainerTags adds nine sheet-level RelationshipTags names
 * that all share one ContainerHandler.
 */
package unnamed;

/**
 * Parser for one worksheet part. The worksheet, table-part and column handlers are kept in fields so that
 * setWorksheet can reach them after construction.
 */
public final class SheetPartGroup extends ConfiguredMemoryLimitedParser
{
    private SheetWorksheet worksheetHandler;
    private TablePartHandler tablePartHandler;
    private ColumnHandler columnHandler;
    
    public SheetPartGroup(PropertyBinding binding, XlsxWorkbook binarySheet)
    {
        super(binarySheet.getParserConfig());
        addHandler(new DimensionHandler());
        addHandler(new SheetFormatHandler());
        // The CellHandler, SharedStringHandler, FormulaHandler and HyperlinkHandler get the
        // workbook; RowHandler and SharedStringHandler get the property binding.
        addHandler(new CellHandler(binarySheet));
        addHandler(new RowHandler(binding));
        addHandler(new MergeCellHandler());
        addHandler(new ChartsheetHandler());
        addHandler(new SelectionHandler());
        addHandler(new PaneHandler());
        worksheetHandler = new SheetWorksheet();
        addHandler(worksheetHandler);
        addHandler(new SheetViewsHandler());
        addHandler(new SheetViewHandler());
        addHandler(new AutoFilterHandler());
        // Shared-string items (si) are built as SharedString, bound to the workbook.
        addHandler(new SharedStringHandler(binarySheet, binding));
        addHandler(new FormulaHandler(binarySheet));
        // These font property handlers are the same types that StylesPartGroup registers for its
        // fonts, here placed next to the run and inline string handlers.
        addHandler(new RunFontHandler());
        addHandler(new FontSchemeHandler());
        addHandler(new BoldHandler());
        addHandler(new CharsetHandler());
        addHandler(new FamilyHandler());
        addHandler(new ItalicHandler());
        addHandler(new StrikeHandler());
        addHandler(new FontSizeHandler());
        addHandler(new UnderlineHandler());
        addHandler(new ColorHandler());
        addHandler(new RunHandler());
        addHandler(new InlineStringHandler());
        addHandler(new SheetRunPropertiesHandler());
        addHandler(new VertAlignHandler());
        addHandler(new DrawingHandler());
        // Like cols below, the hyperlinks wrapper gets only a NamedHandler carrying its name,
        // while each hyperlink child is handled by the HyperlinkHandler registered next.
        addHandler(new NamedHandler(new XmlFullName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "hyperlinks")));
        addHandler(new HyperlinkHandler(binarySheet));
        tablePartHandler = new TablePartHandler();
        addHandler(tablePartHandler);
        // The column widths: each col inside the cols wrapper goes to ColumnHandler.
        addHandler(new NamedHandler(new XmlFullName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "cols")));
        columnHandler = new ColumnHandler();
        addHandler(columnHandler);
    }
    
    /**
     * Each name added here routes to the same handler passed in; these are the names
     * RelationshipTags checks with its sheet-level has* methods.
     */
    @Override
    protected final void registerContainerTags(ContainerHandler handler)
    {
        addContainerTag(RelationshipTags.HEADER_FOOTER_FULLNAME, handler);
        addContainerTag(RelationshipTags.ROW_BREAKS_FULLNAME, handler);
        addContainerTag(RelationshipTags.CUSTOM_SHEET_VIEWS_FULLNAME, handler);
        addContainerTag(RelationshipTags.CONDITIONAL_FORMATTING_SHEET_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.PRINT_OPTIONS_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.PAGE_MARGINS_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.PAGE_SETUP_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.LEGACY_DRAWINGS_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.OLE_OBJECTS_XML_FULLNAME, handler);
    }
    
    /**
     * Passes the same Worksheet to the worksheet, table-part and column handlers in that order;
     * the constructor stores no sheet itself.
     */
    public final void setWorksheet(Worksheet sheet)
    {
        worksheetHandler.setWorksheet(sheet);
        tablePartHandler.setSheet(sheet);
        columnHandler.setWorksheet(sheet);
    }
}
