/*
 * Builds the parser for the styles part. Its constructor first clears the static font, border,
 * cell style, fill and number format tables and resets the indexed colour palette. It then
 * registers handlers for cell formats, borders and their four sides, fills, fonts, number formats
 * and colours. Building a second instance therefore discards whatever an earlier styles part
 * stored in those tables. The dxfs and tableStyles names become container tags.
 */
package unnamed;

public final class StylesPartGroup extends ConfiguredXmlPartParser
{
    
    public StylesPartGroup(XlsxWorkbook binarySheet)
    {
        super(binarySheet.getParserConfig());
        // reset the shared style tables before a new styles part is read
        FontTable.clear3();
        CellBorderRegistry.clearFormats();
        CellStyleRegistry.clearCellStyles();
        FillTable.clear();
        NumberFormatRegistry.reset();
        // resetDefaultIndexedColors runs before initDefaultColors; this order puts the default
        // colours in place after the reset rather than before it.
        IndexedColorPalette.resetDefaultIndexedColors();
        IndexedColorPalette.initDefaultColors();
        // Handlers are added after all the clearing, so nothing they store is wiped by the resets
        // above.
        addHandler(new CellXfsHandler());
        addHandler(new BorderHandler());
        addHandler(new ColorsHandler());
        addHandler(new PatternFillHandler());
        addHandler(new SpreadsheetGradientFillHandler());
        addHandler(new FontHandler());
        addHandler(new LeftBorderHandler());
        addHandler(new RightBorderHandler());
        addHandler(new TopBorderHandler());
        addHandler(new BottomBorderHandler());
        addHandler(new FillHandler());
        addHandler(new StyleNumFmtHandler());
        addHandler(new CellXfHandler());
        // fills, fonts, mruColors, alignment and numFmts get bare NamedHandler entries holding
        // only their element name.
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "fills")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "fonts")));
        addHandler(new IndexedColorsHandler());
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "mruColors")));
        addHandler(new RgbColorHandler());
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "alignment")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "numFmts")));
        addHandler(new FontNameHandler());
        addHandler(new FontSchemeHandler());
        addHandler(new BoldHandler());
        addHandler(new CharsetHandler());
        addHandler(new FamilyHandler());
        addHandler(new ItalicHandler());
        addHandler(new StrikeHandler());
        addHandler(new FontSizeHandler());
        addHandler(new UnderlineHandler());
        addHandler(new ColorHandler());
        addHandler(new DxfBgColorHandler());
        addHandler(new FgColorHandler());
        addHandler(new VertAlignHandler());
        
    }
    
    /**
     * dxfs here is the styles-level name; the sheet-level conditionalFormatting name is registered
     * by SheetPartGroup.
     */
    @Override
    protected final void registerContainerTags(ContainerHandler handler)
    {
        addContainerTag(RelationshipTags.CONDITIONAL_FORMATTING_STYLES_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.TABLE_STYLES_FULLNAME, handler);
    }
}
