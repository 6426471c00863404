/*
 * Wraps a POIFS document stream and counts the bytes read in position. available() can then report
 * what is left from the document's size without asking POIFS. readAt reads from elsewhere in the
 * stream and then returns to the counted position.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.DocumentInputStream;

/**
 * A stream of a compound (OLE2) file, read through POIFS.
 */
public final class CompoundDocumentStream extends InputStream
{
    private final DocumentInputStream in;
    private final int size;
    public int position;

    public CompoundDocumentStream( DocumentInputStream in, int size )
    {
        this.in = in;
        this.size = size;
    }

    @Override
    public int read() throws IOException
    {
        int b = in.read();
        if ( b >= 0 )
        {
            position++;
        }
        return b;
    }

    @Override
    public int read( byte[] b ) throws IOException
    {
        // Goes through the three-argument read so the bytes are counted only once.
        return read( b, 0, b.length );
    }

    @Override
    public int read( byte[] b, int off, int len ) throws IOException
    {
        int n = in.read( b, off, len );
        if ( n > 0 )
        {
            position += n;
        }
        return n;
    }

    @Override
    public int available()
    {
        // Size 100 after 30 bytes read gives 70.
        return size - position;
    }

    @Override
    public void close() throws IOException
    {
        in.close();
    }

    /**
     * Reads len bytes from the given offset of the stream, leaving the read position as it was.
     */
    public int readAt( int index, byte[] b, int len ) throws IOException
    {
        // reset returns to the stream's mark and skip moves to index. The second reset and the
        // skip to position put the stream back where the counter says it is, and position itself
        // is not changed.
        in.reset();
        in.skip( index );
        int n = in.read( b, 0, len );
        in.reset();
        in.skip( position );
        return n;
    }
}
