/*
 * Store for a package read from a stream: scan unpacks the stream with PackageReader under
 * basePath, then walks the unpacked tree and registers every file whose name ends in ".rels". Part
 * paths are used as file paths unchanged, and clear drops all registered sets.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class StreamPartStore extends PartStore
{
    private InputStream stream;

    public StreamPartStore( InputStream stream, String basePath )
    {
        super( basePath );
        this.stream = stream;
    }

    private void scanFile( File file )
    {
        if ( file.isFile() )
        {
            String fullFileName = file.getName();
            if ( fullFileName.endsWith( ".rels" ) )
            {
                RelationshipSet relations = register( file );
                entries.put( PathUtils.normalize( file.getAbsolutePath() ), relations );
            }
        }
        else
        {
            // listFiles gives null for a non-directory or on an I/O error; that and an empty
            // directory both end the walk here.
            File[] subFiles = file.listFiles();
            if ( subFiles != null && subFiles.length != 0 )
            {
                for ( int i = 0; i < subFiles.length; i++ )
                {
                    scanFile( subFiles[i] );
                }
            }
        }
    }

    public final File toFile( String path )
    {
        return new File( path );
    }

    public final void scan()
    {
        // The returned path is taken as the root of the unpacked files.
        String tmpUniqDir = new PackageReader( basePath ).read( stream );
        try
        {
            // Keeps the IOException handler below reachable for the compiler.
            if ( false )
            {
                throw ( IOException )null;
            }
            scanFile( new File( tmpUniqDir ) );
        }
        catch ( IOException e )
        {
            // Swallow.
            Log.error( e );
        }
    }

    public final void clear()
    {
        entries.clear();
    }
}
