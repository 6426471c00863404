package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * A compound (OLE2) file: its streams by name, held by POIFS.
 */
public final class CompoundFile
{
    private final POIFSFileSystem fs;

    public CompoundFile( POIFSFileSystem fs )
    {
        this.fs = fs;
    }

    public POIFSFileSystem getFileSystem()
    {
        return fs;
    }

    public DirectoryEntry getRootEntry()
    {
        return fs.getRoot();
    }

    /**
     * The root's entry of that name.
     * @throws FileNotFoundException when the root holds none.
     */
    public Entry getEntry( String name ) throws FileNotFoundException
    {
        return fs.getRoot().getEntry( name );
    }

    /**
     * @throws FileNotFoundException when the root holds no stream of that name.
     */
    public CompoundDocumentStream openStream( String name ) throws IOException
    {
        Entry entry = fs.getRoot().getEntry( name );
        if ( !( entry instanceof DocumentEntry ) )
        {
            throw new FileNotFoundException( name );
        }
        DocumentEntry doc = ( DocumentEntry )entry;
        return new CompoundDocumentStream( new DocumentInputStream( doc ), doc.getSize() );
    }
}
