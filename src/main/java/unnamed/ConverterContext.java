/*
 * Opens a .doc file from a buffer, a file stream or a CompoundFileReader, and each path ends in
 * open(), which has HWPF parse the compound file and wraps its style sheet. The other methods read
 * from that HWPFDocument on demand. Only the body range, the style sheet and the attributes object
 * are kept between calls. parseText stores the body range, but getBodyRange falls back to asking
 * HWPF directly when it has not run.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * A Word 97-2003 (.doc) file being read: its compound file, and the text, tables, styles, fonts
 * and properties that POI's HWPF reads from the WordDocument and table streams.
 */
public final class ConverterContext
{
    private final CompoundFile fileSystem;
    private HWPFDocument document;
    private StyleSheet styleSheet;
    private final DocumentAttributes attributes = new DocumentAttributes();
    private Range bodyRange;

    public ConverterContext( ByteBuffer buffer ) throws IOException
    {
        // The buffer's remaining bytes are copied, which leaves its position at the limit, and
        // POIFS reads the copy.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get( bytes );
        fileSystem = new CompoundFile( new POIFSFileSystem( new ByteArrayInputStream( bytes ) ) );
        open();
    }

    public ConverterContext( FileInputStream in ) throws IOException
    {
        // The file stream is closed even when POIFS fails to read it. It is also closed before
        // HWPF parsing starts, because POIFS already holds the whole file in memory.
        try
        {
            fileSystem = new CompoundFile( new POIFSFileSystem( in ) );
        }
        finally
        {
            in.close();
        }
        open();
    }

    public ConverterContext( CompoundFileReader reader ) throws IOException
    {
        fileSystem = reader.parse();
        open();
    }

    private void open() throws IOException
    {
        try
        {
            // HWPF reports malformed content with runtime exceptions. Wrapping them as
            // CorruptDocumentException gives callers one error for an unreadable document.
            document = new HWPFDocument( fileSystem.getFileSystem() );
        }
        catch ( RuntimeException e )
        {
            throw new CorruptDocumentException( "Invalid format", e );
        }
        styleSheet = new StyleSheet( document.getStyleSheet() );
    }

    /** Locates the main text: its paragraphs and runs. */
    public void parseText()
    {
        bodyRange = document.getRange();
    }

    /** The tables are found from the text's table paragraphs while it is converted. */
    public void parseTables()
    {
        // Only makes sure the body range is set, so calling it again does nothing more.
        if ( bodyRange == null )
        {
            parseText();
        }
    }

    public Range getBodyRange()
    {
        return bodyRange != null ? bodyRange : document.getRange();
    }

    public HWPFDocument getWordDocument()
    {
        return document;
    }

    public CompoundFile getFileSystem()
    {
        return fileSystem;
    }

    public StyleSheet getStyles()
    {
        return styleSheet;
    }

    public StyleSheet getStyleSheet()
    {
        return styleSheet;
    }

    public void setStyleSheet( StyleSheet styleSheet )
    {
        // A null argument is ignored, so the style sheet built in open() stays.
        if ( styleSheet != null )
        {
            this.styleSheet = styleSheet;
        }
    }

    /** @return the index of the named font in the font table, or -1. */
    public short getFontIndex( String name )
    {
        org.apache.poi.hwpf.model.FontTable fonts = document.getFontTable();
        // A linear, case-insensitive match against each font's main name, where the first match
        // wins; for example, "arial" finds "Arial".
        for ( int i = 0; i < fonts.getStringCount(); i++ )
        {
            if ( name.equalsIgnoreCase( fonts.getMainFont( i ) ) )
            {
                return ( short )i;
            }
        }
        return -1;
    }

    public String getFontName( int index )
    {
        org.apache.poi.hwpf.model.FontTable fonts = document.getFontTable();
        // An index outside the font table gives null instead of an exception.
        return index >= 0 && index < fonts.getStringCount() ? fonts.getMainFont( index ) : null;
    }

    public FileInfo getFileInfo()
    {
        // Built from the language id in the base of the file information block.
        return new FileInfo( document.getFileInformationBlock().getFibBase().getLid() );
    }

    public DocumentProperties getDocumentProperties()
    {
        // A new object on each call, built from both summary streams as HWPF read them.
        return new SummaryProperties( document.getSummaryInformation(), document.getDocumentSummaryInformation() );
    }

    public DocumentAttributes getDocumentAttributes()
    {
        return attributes;
    }

    public SummaryInformation getSummaryInformation()
    {
        return document.getSummaryInformation();
    }
}
