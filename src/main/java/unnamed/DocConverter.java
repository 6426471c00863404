package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.poi.hwpf.model.PicturesTable;
import org.apache.poi.hwpf.usermodel.HWPFList;
import org.apache.poi.hwpf.usermodel.HeaderStories;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

import com.qo.android.filesystem.StorageHelper;

/**
 * Converts the main text of a .doc, as read by ConverterContext, into the paragraphs and tables
 * of a Document: each paragraph with its alignment, indents and spacing, each run with its font, size,
 * bold, italic, underline, strike, colour, highlight, raised or lowered script and hidden text. Every finished paragraph is appended to the
 * document, which lays it out.
 */
public final class DocConverter extends Converter
{
    private static final String[] ALIGNMENTS = { "left", "center", "right", "both" };
    private static final String[] UNDERLINES = { "none", "single", "words", "double", "dotted" };
    /** Highlight names of the 16-colour table (ico), as .docx names them; 0 is none. */
    private static final String[] HIGHLIGHTS = { null, "black", "blue", "cyan", "green", "magenta", "red",
            "yellow", "white", "darkBlue", "darkCyan", "darkGreen", "darkMagenta", "darkRed", "darkYellow",
            "darkGray", "lightGray" };

    private final Document document;
    private final ConverterContext context;
    private final PercentageCounter counter;
    /** The current number of each level (-1: none yet), per list (lsid). */
    private final HashMap listCounters = new HashMap();

    public DocConverter( Document document, ConverterContext context, PercentageCounter counter )
    {
        this.document = document;
        this.context = context;
        this.counter = counter;
    }

    @Override
    public void convert( Object target ) throws IOException
    {
        WordDocumentModel model = ( WordDocumentModel )target;
        String normalFont = context.getFontName( context.getStyles().getStyle( 0 )._props.getFontIndex() );
        int normalFontIndex = context.getWordDocument().getStyleSheet().getCharacterStyle( 0 ) != null
                ? context.getWordDocument().getStyleSheet().getCharacterStyle( 0 ).getFtcAscii() : -1;
        registerDefaultStyles( ( ( Document )model ).getStyles(), normalFont );

        Range body = context.getBodyRange();
        ArrayList sections = convertSections( body );
        int sectionIdx = 0;
        int count = body.numParagraphs();
        for ( int i = 0; i < count; i++ )
        {
            org.apache.poi.hwpf.usermodel.Paragraph source = body.getParagraph( i );
            if ( source.isInTable() && source.getTableLevel() == 1 )
            {
                org.apache.poi.hwpf.usermodel.Table table = body.getTable( source );
                convertTable( table, model, normalFont, normalFontIndex );
                i += table.numParagraphs() - 1;
            }
            else
            {
                WordParagraph paragraph = convertParagraph( source, model, normalFont, normalFontIndex );
                // the paragraph that ends a section (all but the last) carries that section
                if ( sectionIdx < sections.size() - 1 && source.getEndOffset() >= body.getSection( sectionIdx ).getEndOffset() )
                {
                    paragraph.getParagraphProps().setSectionProperties( ( SectionProperties )sections.get( sectionIdx ) );
                    sectionIdx++;
                }
            }
            if ( i % 10 == 0 )
            {
                counter.addCount( i, count );
            }
        }
        if ( !sections.isEmpty() )
        {
            document.setRelations( ( SectionProperties )sections.get( sections.size() - 1 ) );
            convertHeaders( ( SectionProperties )sections.get( 0 ), normalFont, normalFontIndex );
        }
    }

    /** Page size and margins (twips) of each section of the body. */
    private static ArrayList convertSections( Range body )
    {
        ArrayList sections = new ArrayList();
        for ( int s = 0; s < body.numSections(); s++ )
        {
            org.apache.poi.hwpf.usermodel.Section source = body.getSection( s );
            SectionProperties section = new SectionProperties();
            section.pageSizeInfo.width = source.getPageWidth();
            section.pageSizeInfo.height = source.getPageHeight();
            section.margins.topMargin = source.getMarginTop();
            section.margins.bottomMargin = source.getMarginBottom();
            section.margins.leftMargin = source.getMarginLeft();
            section.margins.rightMargin = source.getMarginRight();
            sections.add( section );
        }
        return sections;
    }

    /**
     * The headers and footers of the header story (first page, odd pages, and even pages when the
     * document has facing pages) as blocks of the first section; later sections inherit them.
     */
    private void convertHeaders( SectionProperties section, String normalFont, int normalFontIndex ) throws IOException
    {
        HeaderStories stories = new HeaderStories( context.getWordDocument() );
        boolean facingPages = context.getWordDocument().getDocProperties().isFFacingPages();
        section.firstHeader = convertStory( stories.getFirstHeaderSubrange(), normalFont, normalFontIndex );
        section.oddHeader = convertStory( stories.getOddHeaderSubrange(), normalFont, normalFontIndex );
        section.evenHeader = facingPages ? convertStory( stories.getEvenHeaderSubrange(), normalFont, normalFontIndex ) : null;
        section.firstFooter = convertStory( stories.getFirstFooterSubrange(), normalFont, normalFontIndex );
        section.oddFooter = convertStory( stories.getOddFooterSubrange(), normalFont, normalFontIndex );
        section.evenFooter = facingPages ? convertStory( stories.getEvenFooterSubrange(), normalFont, normalFontIndex ) : null;
    }

    /** The paragraphs of a header or footer story; null for a missing or blank one. */
    private TableDepthContext convertStory( Range story, String normalFont, int normalFontIndex ) throws IOException
    {
        if ( story == null || clean( story.text() ).trim().length() == 0 )
        {
            return null;
        }
        TableDepthContext blocks = new TableDepthContext( document );
        for ( int p = 0; p < story.numParagraphs(); p++ )
        {
            convertParagraph( story.getParagraph( p ), blocks, normalFont, normalFontIndex );
        }
        return blocks;
    }

    /**
     * The list level of a paragraph in a list: its number text, with each level placeholder
     * replaced by that level's current number in the level's format (a bullet level keeps its
     * bullet character), in the normal font. Numbering a level restarts the deeper ones.
     */
    private ListItemBase listLevel( org.apache.poi.hwpf.usermodel.Paragraph source, String normalFont )
    {
        HWPFList list = source.getList();
        char level = ( char )source.getIlvl();
        Integer lsid = Integer.valueOf( list.getLsid() );
        int[] numbers = ( int[] )listCounters.get( lsid );
        if ( numbers == null )
        {
            numbers = new int[9];
            Arrays.fill( numbers, -1 );
            listCounters.put( lsid, numbers );
        }
        numbers[level] = numbers[level] < 0 ? list.getStartAt( level ) : numbers[level] + 1;
        for ( int l = level + 1; l < numbers.length; l++ )
        {
            numbers[l] = -1;
        }
        String numberText = list.getNumberText( level );
        StringBuilder text = new StringBuilder();
        if ( list.getNumberFormat( level ) == 23 )
        {
            text.append( numberText );
        }
        else
        {
            for ( int c = 0; c < numberText.length(); c++ )
            {
                char ch = numberText.charAt( c );
                if ( ch < 9 )
                {
                    int number = numbers[ch] < 0 ? list.getStartAt( ch ) : numbers[ch];
                    text.append( NumberFormatter.format( number, numberFormat( list.getNumberFormat( ch ) ) ) );
                }
                else
                {
                    text.append( ch );
                }
            }
        }
        ListItemBase item = new ListItemBase();
        item.setLevel( level );
        item.setText( text.toString() );
        if ( normalFont != null )
        {
            item.setFontName( normalFont );
        }
        return item;
    }

    /**
     * A list level's indents apply over the paragraph style's, not over indents the paragraph
     * sets itself: when the paragraph's indents are its style's, they become the level's.
     */
    private void applyLevelIndent( org.apache.poi.hwpf.usermodel.Paragraph source, IndentationProperties indent )
    {
        org.apache.poi.hwpf.model.ListLevel[] levels = source.getList().getListData().getLevels();
        int ilvl = source.getIlvl();
        if ( ilvl < 0 || ilvl >= levels.length || levels[ilvl] == null || levels[ilvl].getGrpprlPapx() == null )
        {
            return;
        }
        org.apache.poi.hwpf.usermodel.ParagraphProperties style =
                context.getWordDocument().getStyleSheet().getParagraphStyle( source.getStyleIndex() );
        if ( style != null && ( source.getIndentFromLeft() != style.getDxaLeft()
                || source.getFirstLineIndent() != style.getDxaLeft1() ) )
        {
            return;
        }
        org.apache.poi.hwpf.usermodel.ParagraphProperties level = org.apache.poi.hwpf.sprm.ParagraphSprmUncompressor
                .uncompressPAP( new org.apache.poi.hwpf.usermodel.ParagraphProperties(), levels[ilvl].getGrpprlPapx(), 0 );
        indent.left = level.getDxaLeft();
        setFirstLine( indent, level.getDxaLeft1() );
    }

    /** A negative first line indent (dxaLeft1) is a hanging indent, as .docx gives it. */
    private static void setFirstLine( IndentationProperties indent, int dxaLeft1 )
    {
        if ( dxaLeft1 < 0 )
        {
            indent.hanging = -dxaLeft1;
            indent.firstLine = null;
        }
        else
        {
            indent.firstLine = dxaLeft1;
            indent.hanging = null;
        }
    }

    /** The numFmt name of a legacy number format code. */
    private static String numberFormat( int nfc )
    {
        switch ( nfc )
        {
        case 1:
            return "upperRoman";
        case 2:
            return "lowerRoman";
        case 3:
            return "upperLetter";
        case 4:
            return "lowerLetter";
        case 5:
            return "ordinal";
        case 22:
            return "decimalZero";
        case 23:
            return "bullet";
        case 255:
            return "none";
        default:
            return "decimal";
        }
    }

    /** Builds the paragraph with its runs and finishes it, which appends it outside a table. */
    private WordParagraph convertParagraph( org.apache.poi.hwpf.usermodel.Paragraph source, WordDocumentModel model,
            String normalFont, int normalFontIndex ) throws IOException
    {
        WordParagraph paragraph = WordParagraph.newInstanceNoProps( counter, model );
        paragraph.setParagraphProps( paragraphProperties( source ) );
        if ( source.isInList() && source.getList() != null )
        {
            paragraph.setListProps( listLevel( source, normalFont ) );
            applyLevelIndent( source, paragraph.getParagraphProps().getIndentationProperties() );
        }
        PicturesTable pictures = context.getWordDocument().getPicturesTable();
        // The fields open at this point of the paragraph, innermost last: true while in its code.
        java.util.ArrayList<Boolean> fields = new java.util.ArrayList<Boolean>();
        for ( int r = 0; r < source.numCharacterRuns(); r++ )
        {
            org.apache.poi.hwpf.usermodel.CharacterRun run = source.getCharacterRun( r );
            if ( pictures.hasPicture( run ) )
            {
                CharacterRun pictureRun = pictureRun( pictures.extractPicture( run, false ), run, normalFont,
                        normalFontIndex );
                if ( pictureRun != null )
                {
                    paragraph.addRun( pictureRun );
                    continue;
                }
            }
            String text = clean( dropFieldCodes( run.text(), fields ) );
            if ( text.length() == 0 )
            {
                continue;
            }
            paragraph.addRun( new CharacterRun( text, characterProperties( run, normalFont, normalFontIndex ) ) );
        }
        paragraph.convert( ParagraphFinisher.getInstance() );
        return paragraph;
    }

    /**
     * An inline picture of the Data stream: one placeholder character carrying the picture, as
     * the .docx reader makes it. Its size is the goal size (twips) scaled by the per-mille factors,
     * in EMU (635 per twip); the bytes are written beside the document's other temporary files.
     * Null when the picture has no content or no known type.
     */
    private CharacterRun pictureRun( org.apache.poi.hwpf.usermodel.Picture picture,
            org.apache.poi.hwpf.usermodel.CharacterRun run, String normalFont, int normalFontIndex )
    {
        if ( picture == null || picture.getContent() == null || picture.getContent().length == 0 )
        {
            return null;
        }
        String extension = picture.suggestFileExtension();
        if ( extension == null || extension.length() == 0 )
        {
            return null;
        }
        int scaleX = picture.getHorizontalScalingFactor() > 0 ? picture.getHorizontalScalingFactor() : 1000;
        int scaleY = picture.getVerticalScalingFactor() > 0 ? picture.getVerticalScalingFactor() : 1000;
        int width = (int) ( picture.getDxaGoal() * scaleX / 1000f * 635 );
        int height = (int) ( picture.getDyaGoal() * scaleY / 1000f * 635 );
        DocxPicture drawing = new DocxPicture( picture.getContent(), width, height, extension, StorageHelper.getTempDir() );
        CharacterRun pictureRun = new CharacterRun( String.valueOf( (char) 0x01 ),
                characterProperties( run, normalFont, normalFontIndex ) );
        pictureRun.visit( new RunPictureElement( (CharacterProperties) null, drawing ) );
        return pictureRun;
    }

    /**
     * Builds a table of rows of cells holding their paragraphs (the document counts one table
     * level more meanwhile, so they stay in their cells) and appends the table.
     */
    private void convertTable( org.apache.poi.hwpf.usermodel.Table source, WordDocumentModel model,
            String normalFont, int normalFontIndex ) throws IOException
    {
        WordTable table = new WordTable( counter, model );
        model.setReadOnly( true );
        try
        {
            for ( int r = 0; r < source.numRows(); r++ )
            {
                org.apache.poi.hwpf.usermodel.TableRow sourceRow = source.getRow( r );
                WordTableRow row = new WordTableRow( counter );
                if ( sourceRow.getRowHeight() > 0 )
                {
                    row.props.height = sourceRow.getRowHeight();
                }
                for ( int c = 0; c < sourceRow.numCells(); c++ )
                {
                    org.apache.poi.hwpf.usermodel.TableCell sourceCell = sourceRow.getCell( c );
                    WordTableCell cell = new WordTableCell( counter, model );
                    cell.props.width = sourceCell.getWidth();
                    cell.props.tblCellBorders[0] = border( sourceCell.getBrcTop() );
                    cell.props.tblCellBorders[1] = border( sourceCell.getBrcBottom() );
                    cell.props.tblCellBorders[2] = border( sourceCell.getBrcLeft() );
                    cell.props.tblCellBorders[3] = border( sourceCell.getBrcRight() );
                    cell.props.valign = sourceCell.getVertAlign() == 1 ? "center"
                            : sourceCell.getVertAlign() == 2 ? "bottom" : "top";
                    if ( sourceCell.isFirstVerticallyMerged() )
                    {
                        cell.setVMerge( "restart" );
                    }
                    else if ( sourceCell.isVerticallyMerged() )
                    {
                        cell.setVMerge( "continue" );
                    }
                    for ( int p = 0; p < sourceCell.numParagraphs(); p++ )
                    {
                        cell.items.add( convertParagraph( sourceCell.getParagraph( p ), model, normalFont, normalFontIndex ) );
                    }
                    row.cells.add( cell );
                    if ( r == 0 )
                    {
                        table.gridColWidths.add( Integer.valueOf( sourceCell.getWidth() ) );
                    }
                }
                table.rows.add( row );
            }
        }
        finally
        {
            model.setReadOnly( false );
        }
        table.applyProperties();
        table.registerShape();
    }

    /** A cell border (BRC80) as the layout reads it; null for none. */
    private static BorderData border( org.apache.poi.hwpf.usermodel.BorderCode code )
    {
        if ( code == null || code.isEmpty() )
        {
            return null;
        }
        byte[] data = new byte[4];
        code.serialize( data, 0 );
        return new BorderData( new BorderColorRef( data, 0 ) );
    }

    /**
     * A field shows its result, not its code: the text between a field's begin (0x13) and its
     * separator (0x14), or its end (0x15) when it has no separator, is left out. fields carries
     * the open fields from run to run.
     */
    private static String dropFieldCodes( String text, java.util.ArrayList<Boolean> fields )
    {
        StringBuilder sb = new StringBuilder( text.length() );
        for ( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            if ( c == 0x13 )
            {
                fields.add( Boolean.TRUE );
            }
            else if ( c == 0x14 && !fields.isEmpty() )
            {
                fields.set( fields.size() - 1, Boolean.FALSE );
            }
            else if ( c == 0x15 && !fields.isEmpty() )
            {
                fields.remove( fields.size() - 1 );
            }
            else if ( !fields.contains( Boolean.TRUE ) )
            {
                sb.append( c );
            }
        }
        return sb.toString();
    }

    /** Paragraph, cell and row marks and field codes' control characters are not shown. */
    private static String clean( String text )
    {
        StringBuilder sb = new StringBuilder( text.length() );
        for ( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            if ( c == '\r' || c == 0x07 || c == 0x13 || c == 0x14 || c == 0x15 || c == 0x01 || c == 0x08 )
            {
                continue;
            }
            sb.append( c == 0x0b ? '\n' : c );
        }
        return sb.toString();
    }

    private static XParagraphProperties paragraphProperties( org.apache.poi.hwpf.usermodel.Paragraph source )
    {
        XParagraphProperties props = new XParagraphProperties();
        int jc = source.getJustification();
        props.setAlignment( jc >= 0 && jc < ALIGNMENTS.length ? ALIGNMENTS[jc] : "left" );
        IndentationProperties indent = new IndentationProperties();
        indent.left = source.getIndentFromLeft();
        indent.right = source.getIndentFromRight();
        setFirstLine( indent, source.getFirstLineIndent() );
        props.setIndentationProperties( indent );
        SpacingProperties spacing = new SpacingProperties();
        spacing.before = source.getSpacingBefore();
        spacing.after = source.getSpacingAfter();
        // The LSPD packs dyaLine in its low 16 bits.
        int dyaLine = source.getLineSpacing() != null ? ( short )( source.getLineSpacing().toInt() & 0xFFFF ) : 0;
        spacing.line = dyaLine > 0 ? dyaLine : 240;
        props.setSpacingProperties( spacing );
        return props;
    }

    private XCharacterProperties characterProperties( org.apache.poi.hwpf.usermodel.CharacterRun run,
            String normalFont, int normalFontIndex )
    {
        XCharacterProperties props = new XCharacterProperties();
        String font = run.getFontName();
        // A run in the Normal style's font takes the font the Normal style now names.
        if ( normalFont != null && run.cloneProperties().getFtcAscii() == normalFontIndex )
        {
            font = normalFont;
        }
        if ( font != null )
        {
            props.setStringFontName( font );
        }
        props.setFloatFontSize( ( float )run.getFontSize() );
        props.setBooleanBold( run.isBold() );
        props.setBooleanItalic( run.isItalic() );
        props.setBooleanStrike( run.isStrikeThrough() );
        int ul = run.getUnderlineCode();
        if ( ul > 0 )
        {
            props.setStringUnderline( ul < UNDERLINES.length ? UNDERLINES[ul] : "single" );
        }
        int rgb = run.getIco24();
        if ( rgb != -1 && rgb != 0xFF000000 )
        {
            // ico24 is 0x00BBGGRR.
            props.setStringFontColor( String.format( "%02X%02X%02X", rgb & 0xFF, ( rgb >> 8 ) & 0xFF, ( rgb >> 16 ) & 0xFF ) );
        }
        if ( run.isDoubleStrikeThrough() )
        {
            props.setBooleanDoubleStrike( true );
        }
        if ( run.isVanished() )
        {
            props.setBooleanVanish( true );
        }
        short script = run.getSubSuperScriptIndex();
        if ( script == 1 || script == 2 )
        {
            props.setStringVerticalAlign( script == 1 ? "superscript" : "subscript" );
        }
        int highlight = run.isHighlighted() ? run.getHighlightedColor() : 0;
        if ( highlight > 0 && highlight < HIGHLIGHTS.length )
        {
            props.setStringHighlightColor( HIGHLIGHTS[highlight] );
        }
        return props;
    }

    /** The docDefaults and Normal styles the layout resolves paragraphs against. */
    private static void registerDefaultStyles( StyleRegistry registry, String font )
    {
        String name = font != null ? font : "Times New Roman";
        XCharacterProperties defaults = new XCharacterProperties();
        defaults.setStringFontName( name );
        defaults.setStringFontNameFe( name );
        defaults.setStringFontNameOther( name );
        DefaultStyle defaultStyle = new DefaultStyle();
        defaultStyle.setCharacterProperties( defaults );
        registry.setPart( defaultStyle );

        Style normal = new Style();
        normal.setType( Style.PARAGRAPH );
        normal.setName( "Normal" );
        normal.setStyleId( "Normal" );
        normal.setDefault( true );
        normal.setNext( "Normal" );
        XParagraphProperties normalp = new XParagraphProperties();
        normalp.setStyleId( "Normal" );
        normal.setParagraphProperties( normalp );
        XCharacterProperties normalr = new XCharacterProperties();
        normalr.setFloatFontSize( 20f );
        normal.setCharacterProperties( normalr );
        registry.addStyle( normal );
    }
}
