package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Unpacks an OPC (zip) package into the folder tmpooxml/ under a working folder, and packs that
 * folder back into a zip.
 */
public final class PackageReader
{
    /** Size of the copy buffers used for package and text streams. */
    public static final int CHUNK_SIZE = 8192;

    private final String baseDir;

    public PackageReader( String baseDir )
    {
        this.baseDir = baseDir;
    }

    /**
     * @return the folder (ending with '/') that a package unpacked under baseDir lives in.
     */
    public static String resolve( String baseDir )
    {
        return baseDir + "/tmpooxml/";
    }

    /**
     * Unpacks the zip read from the stream and closes the stream.
     *
     * @return the folder the parts were written to, ending with '/'.
     */
    public String read( InputStream in )
    {
        String root = resolve( baseDir );
        File rootDir = new File( root );
        deleteTree( rootDir );
        rootDir.mkdirs();
        byte[] buf = new byte[CHUNK_SIZE];
        try
        {
            ZipInputStream zip = new ZipInputStream( new BufferedInputStream( in, CHUNK_SIZE ) );
            try
            {
                ZipEntry entry;
                while ( ( entry = zip.getNextEntry() ) != null )
                {
                    File target = new File( rootDir, entry.getName() );
                    // An entry naming a place outside the package folder is skipped.
                    if ( !target.getCanonicalPath().startsWith( rootDir.getCanonicalPath() + File.separator ) )
                    {
                        continue;
                    }
                    if ( entry.isDirectory() )
                    {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream( target );
                    try
                    {
                        int n;
                        while ( ( n = zip.read( buf ) ) > 0 )
                        {
                            out.write( buf, 0, n );
                        }
                    }
                    finally
                    {
                        out.close();
                    }
                }
            }
            finally
            {
                zip.close();
            }
        }
        catch ( IOException e )
        {
            throw new IoWrappedException( "Can't save stream, sdcard might be full", e );
        }
        return root;
    }

    /**
     * Packs the unpacked package folder into the stream, [Content_Types].xml first, and closes
     * the stream.
     */
    public void write( OutputStream out ) throws IOException
    {
        File rootDir = new File( resolve( baseDir ) );
        ZipOutputStream zip = new ZipOutputStream( out );
        try
        {
            File types = new File( rootDir, "[Content_Types].xml" );
            if ( types.exists() )
            {
                addEntry( zip, types, "[Content_Types].xml" );
            }
            addTree( zip, rootDir, "" );
        }
        finally
        {
            zip.close();
        }
    }

    private static void addTree( ZipOutputStream zip, File dir, String prefix ) throws IOException
    {
        File[] files = dir.listFiles();
        if ( files == null )
        {
            return;
        }
        for ( File f : files )
        {
            String name = prefix + f.getName();
            if ( f.isDirectory() )
            {
                addTree( zip, f, name + "/" );
            }
            else if ( !name.equals( "[Content_Types].xml" ) )
            {
                addEntry( zip, f, name );
            }
        }
    }

    private static void addEntry( ZipOutputStream zip, File f, String name ) throws IOException
    {
        zip.putNextEntry( new ZipEntry( name ) );
        InputStream in = new FileInputStream( f );
        try
        {
            byte[] buf = new byte[CHUNK_SIZE];
            int n;
            while ( ( n = in.read( buf ) ) > 0 )
            {
                zip.write( buf, 0, n );
            }
        }
        finally
        {
            in.close();
        }
        zip.closeEntry();
    }

    private static void deleteTree( File f )
    {
        File[] files = f.listFiles();
        if ( files != null )
        {
            for ( File c : files )
            {
                deleteTree( c );
            }
        }
        f.delete();
    }
}
