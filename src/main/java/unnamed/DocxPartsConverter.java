package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the parts of an unpacked .docx into a Document: theme and font table, styles, numbering
 * and settings first, then word/document.xml, whose paragraphs and tables append themselves to
 * the document as they are parsed.
 */
public final class DocxPartsConverter extends Converter
{
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    public DocxPartsConverter()
    {
    }

    @Override
    public void convert( Object target ) throws IOException
    {
        Document document = ( Document )target;
        OpcPart main = document.getMainPart();
        if ( main == null || !main.getFile().exists() )
        {
            throw new CorruptDocumentException( "Invalid format" );
        }

        InputStream in = open( main, "theme" );
        if ( in != null )
        {
            try
            {
                document.setStyleSheet( Theme2.parse( in ) );
            }
            finally
            {
                in.close();
            }
        }

        in = open( main, "fontTable" );
        if ( in != null )
        {
            try
            {
                document.setFontTable( FontTable2.parseStream( in ) );
            }
            finally
            {
                in.close();
            }
        }

        in = open( main, "styles" );
        if ( in != null )
        {
            StylePropertiesParser styles = new StylePropertiesParser();
            styles.registerStyles( document );
            parse( styles, in );
        }

        in = open( main, "numbering" );
        if ( in != null )
        {
            StylePropertiesParser numbering = new StylePropertiesParser();
            numbering.registerNumbering( document );
            parse( numbering, in );
        }

        in = open( main, "settings" );
        if ( in != null )
        {
            XmlPartParser settings = new XmlPartParser();
            settings.addHandler( new EvenAndOddHeadersParser( document ) );
            parse( settings, in );
        }

        parse( new WordDocumentParser( document ), main.openStream() );
    }

    private static InputStream open( OpcPart main, String type ) throws IOException
    {
        OpcPart part = main.findPartByType( REL + type );
        if ( part == null || !part.getFile().exists() )
        {
            return null;
        }
        return part.openStream();
    }

    private static void parse( XmlPartParser parser, InputStream in ) throws IOException
    {
        try
        {
            parser.parse( in, new XmlElement() );
        }
        finally
        {
            in.close();
        }
    }
}
