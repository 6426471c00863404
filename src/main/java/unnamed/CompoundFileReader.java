/*
 * Holds a POIFS file system that either starts empty, to be filled through addEntry, or is read
 * from a mapped buffer. parse hands it out as a CompoundFile.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Builds a compound (OLE2) file, either from the bytes of one or from streams added by name.
 */
public final class CompoundFileReader
{
    private final POIFSFileSystem fs;

    public CompoundFileReader()
    {
        fs = new POIFSFileSystem();
    }

    public CompoundFileReader( MappedByteBuffer buffer ) throws IOException
    {
        // Copying the buffer's remaining bytes moves its position to the limit, and POIFS then
        // reads from the in-memory array.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get( bytes );
        fs = new POIFSFileSystem( new ByteArrayInputStream( bytes ) );
    }

    public void addEntry( InputStream in, String name ) throws IOException
    {
        fs.createDocument( in, name );
    }

    public CompoundFile parse()
    {
        // Each call wraps the same file system, so entries added later show in earlier results
        // too.
        return new CompoundFile( fs );
    }

    public Object getRootEntry()
    {
        return fs.getRoot();
    }
}
