package unnamed;

/**
 * Parser of a WordprocessingML part that knows the paragraph and run property elements (pPr, rPr
 * and their children) shared by styles.xml, numbering.xml and document.xml. Each property element
 * hands its value on to the setter of the properties element it sits in.
 */
public class StylePropertiesParser extends XmlPartParser
{
    protected static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private static XmlFullName w( String localName )
    {
        return XmlFullName.of( W, localName );
    }

    private void value( String localName, FillMethod method )
    {
        addHandler( new ReflectiveHandler( w( localName ), method, "val" ) );
    }

    private void flag( String localName, FillMethod method )
    {
        addHandler( new TrueValueProperty( w( localName ), method ) );
    }

    /** Registers the property handlers; the document receives the run fonts. */
    public void registerProperties( WordDocumentModel document )
    {
        addHandler( new ParagraphPropertiesHandler() );
        addHandler( new CharacterPropertiesHandler() );
        addHandler( new FontsHandler( document ) );
        addHandler( new WordFontSizeHandler() );
        addHandler( new FontColorHandler() );
        addHandler( new IndentationHandler() );
        addHandler( new AlignmentHandler() );
        addHandler( new SpacingHandler() );
        addHandler( new TabsHandler() );
        addHandler( new ShadingHandler() );
        addHandler( new LanguageParser() );
        // Elements their parent's init reads as children: table and cell borders with their sides
        // (the sides of pBdr and pgBorders too), cell margins, table indent, style and band sizes.
        String[] named = { "tblBorders", "tcBorders", "top", "bottom", "left", "right", "insideH", "insideV",
                "tblCellMar", "tblInd", "tblStyle", "tblStyleRowBandSize", "tblStyleColBandSize", "bidiVisual" };
        for ( int i = 0; i < named.length; i++ )
        {
            addHandler( new NamedHandler( w( named[i] ) ) );
        }

        value( "pStyle", FillMethod.setStyleId );
        value( "rStyle", FillMethod.setStyleId );
        value( "szCs", FillMethod.setFloatFontSizeBi );
        value( "u", FillMethod.setStringUnderline );
        value( "highlight", FillMethod.setStringHighlightColor );
        value( "vertAlign", FillMethod.setStringVerticalAlign );
        value( "textAlignment", FillMethod.setVerticalAlignment );
        value( "cnfStyle", FillMethod.setCnfStyle );
        value( "divId", FillMethod.setDivID );
        value( "outlineLvl", FillMethod.setOutlineLvl );

        flag( "b", FillMethod.setBooleanBold );
        flag( "i", FillMethod.setBooleanItalic );
        flag( "caps", FillMethod.setBooleanCaps );
        flag( "smallCaps", FillMethod.setBooleanSmallCaps );
        flag( "strike", FillMethod.setBooleanStrike );
        flag( "dstrike", FillMethod.setBooleanDoubleStrike );
        flag( "outline", FillMethod.setBooleanOutline );
        flag( "shadow", FillMethod.setBooleanShadow );
        flag( "emboss", FillMethod.setBooleanEmboss );
        flag( "imprint", FillMethod.setBooleanEngrave );
        flag( "vanish", FillMethod.setBooleanVanish );
        flag( "rtl", FillMethod.setRtl );
        flag( "bidi", FillMethod.setBidiBoolean );
        flag( "keepNext", FillMethod.setKeepWithNext );
        flag( "keepLines", FillMethod.setKeepLines );
        flag( "pageBreakBefore", FillMethod.setPageBreakBefore );
        flag( "widowControl", FillMethod.setWidow );
        flag( "mirrorIndents", FillMethod.setMirrorIndents );
        flag( "adjustRightInd", FillMethod.setAdjustRightInd );
        flag( "autoSpaceDE", FillMethod.setAutoSpaceDE );
        flag( "autoSpaceDN", FillMethod.setAutoSpaceDN );
        flag( "contextualSpacing", FillMethod.setContextualSpacing );
        flag( "kinsoku", FillMethod.setKinsoku );
        flag( "overflowPunct", FillMethod.setOverflowPunct );
    }

    /** Registers the elements of styles.xml beside the property handlers. */
    public void registerStyles( WordDocumentModel document )
    {
        registerProperties( document );
        addHandler( new StyleHandler() );
        addHandler( new DocDefaultsHandler() );
        addHandler( new TableStyleConditionHandler() );
        // A style's list (numPr with its numId and ilvl) and its table properties (tblPr)
        addHandler( new ClassElementHandler( w( "numPr" ), ListProps.class.getName() ) );
        addHandler( new NumIdValueHandler() );
        addHandler( new NumberingLevelParser() );
        addHandler( new TablePropertiesHandler() );
        value( "name", FillMethod.setName );
        value( "basedOn", FillMethod.setBasedOn );
        value( "link", FillMethod.setLink );
        value( "uiPriority", FillMethod.setUiPriority );
        flag( "qFormat", FillMethod.setQFormat );
    }

    /** Registers the elements of numbering.xml beside the property handlers. */
    public void registerNumbering( Document document )
    {
        registerProperties( document );
        addHandler( new AbstractNumHandler( document ) );
        addHandler( new NumHandler( document ) );
        addHandler( new AbstractNumIdHandler() );
        addHandler( new LevelHandler() );
        addHandler( new LevelTextHandler() );
        addHandler( new LevelJcHandler() );
        addHandler( new LevelRestartHandler( document ) );
        addHandler( new StartHandler() );
        addHandler( new NumFormatHandler() );
        addHandler( new MultiLevelTypeHandler() );
        addHandler( new NumStyleLinkHandler() );
        addHandler( new NumIdValueHandler() );
        addHandler( new NumberingLevelParser() );
    }
}
