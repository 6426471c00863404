/*
 * Converts an unpacked .docx by opening each related part by relationship type, feeding it to a
 * parser, and closing every stream it opens. Theme and font table go straight onto the document.
 * Styles and numbering each go through a StylePropertiesParser registered for that job, and
 * settings through an XmlPartParser with an EvenAndOddHeadersParser. A missing main part raises
 * CorruptDocumentException; any other part that is absent, or whose file is gone, is skipped
 * silently. Header and footer parts are read last, because they need the section properties the
 * body parse attaches and the settings read earlier.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the parts of an unpacked .docx into a Document: theme and font table, styles, numbering
 * and settings first, then word/document.xml, whose paragraphs and tables append themselves to
 * the document as they are parsed.
 */
public final class DocxPartsConverter extends Converter
{
    /**
     * Prefix of the relationship type URIs; open() appends a type name such as "styles" to it.
     */
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    public DocxPartsConverter()
    {
    }

    @Override
    public void convert( Object target ) throws IOException
    {
        // A target of any other type fails here with ClassCastException.
        Document document = ( Document )target;
        OpcPart main = document.getMainPart();
        if ( main == null || !main.getFile().exists() )
        {
            throw new CorruptDocumentException( "Invalid format" );
        }

        // The theme and font table streams are closed in a finally block here. The styles,
        // numbering, settings and main streams are closed by parse() instead.
        InputStream in = open( main, "theme" );
        if ( in != null )
        {
            try
            {
                document.setStyleSheet( WordTheme.parse( in ) );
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
                document.setFontTable( FontEntryTable.parseStream( in ) );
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

        // Paragraphs and tables append themselves to the document during this parse. Only after it
        // can loadHeadersAndFooters find their section properties.
        parse( new WordDocumentParser( document ), main.openStream() );

        loadHeadersAndFooters( document, main );
    }

    /**
     * Reads the header and footer parts the sections refer to (w:headerReference /
     * w:footerReference) into blocks of their own, kept on each section by type. A part referred
     * to by several sections is read once; even-page ones are read only when the settings ask
     * for different even and odd headers.
     */
    private static void loadHeadersAndFooters( Document document, OpcPart main ) throws IOException
    {
        // Section properties in document order: first those on paragraph properties, then whatever
        // getRelations() returns, which is cast to SectionProperties below.
        ArrayList sections = new ArrayList();
        for ( int i = 0; i < document.getElementCount(); i++ )
        {
            AbstractShape element = document.getElement( i );
            if ( element instanceof WordParagraph && ( ( WordParagraph )element ).getParagraphProps() != null
                    && ( ( WordParagraph )element ).getParagraphProps().getSectionProperties() != null )
            {
                sections.add( ( ( WordParagraph )element ).getParagraphProps().getSectionProperties() );
            }
        }
        if ( document.getRelations() != null )
        {
            sections.add( document.getRelations() );
        }
        // Maps reference id to its parsed blocks, with null for parts not found. This way each id,
        // shared or missing, is resolved once.
        HashMap loaded = new HashMap();
        for ( int i = 0; i < sections.size(); i++ )
        {
            SectionProperties section = ( SectionProperties )sections.get( i );
            section.firstHeader = loadPart( document, main, section.firstHeaderReference, loaded );
            section.oddHeader = loadPart( document, main, section.oddHeaderReference, loaded );
            // even-page headers and footers apply only with w:evenAndOddHeaders in the settings
            boolean evenAndOdd = document.getHeaderFooterSettings().evenAndOddHeaders;
            // With the setting off, any even references are ignored and the fields are set to
            // null.
            section.evenHeader = evenAndOdd ? loadPart( document, main, section.evenHeaderReference, loaded ) : null;
            section.firstFooter = loadPart( document, main, section.firstFooterReference, loaded );
            section.oddFooter = loadPart( document, main, section.oddFooterReference, loaded );
            section.evenFooter = evenAndOdd ? loadPart( document, main, section.evenFooterReference, loaded ) : null;
        }
    }

    private static TableDepthContext loadPart( Document document, OpcPart main, HeaderFooterReference reference,
            HashMap loaded ) throws IOException
    {
        // No reference or no id means the section has no part of this kind.
        if ( reference == null || reference.m_ReferenceId == null )
        {
            return null;
        }
        // containsKey rather than get, so a cached null still counts as already tried.
        if ( loaded.containsKey( reference.m_ReferenceId ) )
        {
            return ( TableDepthContext )loaded.get( reference.m_ReferenceId );
        }
        TableDepthContext blocks = null;
        // A part that is missing, or whose file is gone, leaves blocks null, and that null is
        // cached below.
        OpcPart part = main.findChildPart( reference.m_ReferenceId );
        if ( part != null && part.getFile().exists() )
        {
            blocks = new TableDepthContext( document );
            blocks.part = part;
            parse( new WordDocumentParser( blocks ), part.openStream() );
        }
        loaded.put( reference.m_ReferenceId, blocks );
        return blocks;
    }

    private static InputStream open( OpcPart main, String type ) throws IOException
    {
        // Returns null when no part of this type exists or its file is gone; otherwise the caller
        // must close the stream.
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
            // Runs even when parsing throws, so callers hand the stream over and must not close it
            // again.
            in.close();
        }
    }
}
