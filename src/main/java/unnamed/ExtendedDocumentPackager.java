package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Writes a word document as a Word 97-2003 (.doc) file: the text of its paragraphs, with the
 * character formats of their runs, goes into the body of a template .doc (the export template the
 * program loads from its resources), which is then written to the stream.
 */
public final class ExtendedDocumentPackager extends Marshaller
{
    /** In .doc text a line break inside a paragraph is this character, a paragraph end is \r. */
    private static final char LINE_BREAK = '\u000b';

    private final ConverterContext template;
    private final FontContext model;

    public ExtendedDocumentPackager( ConverterContext template, FontContext model )
    {
        this.template = template;
        this.model = model;
    }

    /**
     * @param source the WordDocumentModel to write
     * @throws IOException when writing fails, or when the model was cancelled meanwhile
     */
    @Override
    public void marshall( Object source, OutputStream os ) throws IOException
    {
        Range body = template.getBodyRange();
        writeContent( ( ( WordDocumentModel )source ).iterator(), body );
        template.getWordDocument().write( os );
    }

    /** Paragraphs are written in order; containers (text boxes, content controls) are entered. */
    private void writeContent( Iterator content, Range body ) throws IOException
    {
        while ( content.hasNext() )
        {
            if ( model != null && model.cancelled )
            {
                throw new IOException( "saving cancelled" );
            }
            Object item = content.next();
            if ( item instanceof WordParagraph )
            {
                writeParagraph( ( WordParagraph )item, body );
            }
            else if ( item instanceof WordDocumentModel )
            {
                writeContent( ( ( WordDocumentModel )item ).iterator(), body );
            }
        }
    }

    private void writeParagraph( WordParagraph paragraph, Range body )
    {
        for ( Object element : paragraph.getRuns() )
        {
            CharacterRun run = ( CharacterRun )element;
            String text = run.getText();
            if ( text == null )
            {
                continue;
            }
            // \u0001 only marks a run that carries paragraph properties; it has no text of its own.
            text = text.replace( "\u0001", "" ).replace( '\n', LINE_BREAK );
            if ( text.length() == 0 )
            {
                continue;
            }
            applyFormat( run.getRunProperties(), body.insertAfter( text ) );
        }
        body.insertAfter( "\r" );
    }

    /** Copies the formats that are set; the rest keep the template's defaults. */
    private void applyFormat( XCharacterProperties props, org.apache.poi.hwpf.usermodel.CharacterRun out )
    {
        if ( props == null )
        {
            return;
        }
        if ( props.getBooleanBold() != null )
        {
            out.setBold( props.getBooleanBold().booleanValue() );
        }
        if ( props.getBooleanItalic() != null )
        {
            out.setItalic( props.getBooleanItalic().booleanValue() );
        }
        if ( props.getBooleanStrike() != null )
        {
            out.strikeThrough( props.getBooleanStrike().booleanValue() );
        }
        if ( props.getBooleanCaps() != null )
        {
            out.setCapitalized( props.getBooleanCaps().booleanValue() );
        }
        if ( props.getBooleanSmallCaps() != null )
        {
            out.setSmallCaps( props.getBooleanSmallCaps().booleanValue() );
        }
        if ( props.getBooleanVanish() != null )
        {
            out.setVanished( props.getBooleanVanish().booleanValue() );
        }
        // Half-points, in the model as in the file.
        if ( props.getFloatFontSize() > 0 )
        {
            out.setFontSize( Math.round( props.getFloatFontSize() ) );
        }
        String fontName = props.getStringFontName();
        if ( fontName != null && fontName.length() > 0 )
        {
            short index = template.getFontIndex( fontName );
            if ( index != -1 )
            {
                out.setFtcAscii( index );
                out.setFtcOther( index );
            }
        }
        String color = props.getStringFontColor();
        if ( color != null && color.length() == 6 && !"auto".equals( color ) )
        {
            try
            {
                int rgb = Integer.parseInt( color, 16 );
                // The file keeps red in the low byte (0x00BBGGRR).
                out.setIco24( ( ( rgb & 0xFF ) << 16 ) | ( rgb & 0xFF00 ) | ( ( rgb >> 16 ) & 0xFF ) );
            }
            catch ( NumberFormatException e )
            {
                // not a hex colour: the run keeps the automatic colour
            }
        }
        String underline = props.getStringUnderline();
        if ( underline != null )
        {
            out.setUnderlineCode( underlineCode( underline ) );
        }
        String script = props.getStringVerticalAlign();
        if ( "superscript".equals( script ) )
        {
            out.setSubSuperScriptIndex( ( short )1 );
        }
        else if ( "subscript".equals( script ) )
        {
            out.setSubSuperScriptIndex( ( short )2 );
        }
    }

    /** The .doc underline code (kul) of an underline name; unknown names give none. */
    static int underlineCode( String name )
    {
        if ( name.equals( "single" ) ) return 1;
        if ( name.equals( "words" ) ) return 2;
        if ( name.equals( "double" ) ) return 3;
        if ( name.equals( "dotted" ) ) return 4;
        if ( name.equals( "thick" ) ) return 6;
        if ( name.equals( "dash" ) ) return 7;
        if ( name.equals( "dotDash" ) ) return 9;
        if ( name.equals( "dotDotDash" ) ) return 10;
        if ( name.equals( "wave" ) ) return 11;
        return 0;
    }
}
