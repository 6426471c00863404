package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The parts of a package file, unpacked on demand: a part's file is extracted from the zip the
 * first time it is asked for (on the single "Unzipper" thread), and the .rels parts when the
 * package is scanned. close() closes the zip.
 */
public final class CloseableSink extends PartStore
{
    /** The package zip; null once closed. */
    ZipFile stream;
    private final File root;
    private final ExecutorService unzipper;

    public CloseableSink( String packageFile, String unpackDir ) throws IOException
    {
        super( unpackDir );
        this.root = new File( unpackDir );
        this.stream = new ZipFile( packageFile );
        this.unzipper = Executors.newSingleThreadExecutor( new UnzipThreadFactory( this ) );
        try
        {
            scan();
        }
        catch ( RuntimeException e )
        {
            unzipper.shutdown();
            stream.close();
            throw e;
        }
    }

    /** Extracts the entry under the unpack folder (once) and returns its file. */
    final File readEntry( ZipEntry entry ) throws IOException
    {
        File target = new File( root, entry.getName() );
        if ( !target.getCanonicalPath().startsWith( root.getCanonicalPath() + File.separator ) )
        {
            throw new IOException( "Entry outside the package: " + entry.getName() );
        }
        if ( target.exists() )
        {
            return target;
        }
        target.getParentFile().mkdirs();
        InputStream in = stream.getInputStream( entry );
        try
        {
            OutputStream out = new FileOutputStream( target );
            try
            {
                byte[] buf = new byte[PackageReader.CHUNK_SIZE];
                int n;
                while ( ( n = in.read( buf ) ) > 0 )
                {
                    out.write( buf, 0, n );
                }
            }
            finally
            {
                out.close();
            }
        }
        catch ( IOException e )
        {
            target.delete();
            throw e;
        }
        finally
        {
            in.close();
        }
        return target;
    }

    private File extract( ZipEntry entry )
    {
        try
        {
            return ( File )unzipper.submit( new ZipEntryReadTask( this, entry ) ).get();
        }
        catch ( InterruptedException e )
        {
            Thread.currentThread().interrupt();
            throw new IoWrappedException( "Unpacking interrupted", new IOException( e ) );
        }
        catch ( ExecutionException e )
        {
            throw new IoWrappedException( "Can't save stream, sdcard might be full", e.getCause() );
        }
    }

    /** The file of the part at path, extracted from the package if it is in it. */
    public final File toFile( String path )
    {
        File file = new File( path );
        if ( !file.exists() && stream != null )
        {
            String rootPath = PathUtils.normalize( root.getAbsolutePath() );
            String partPath = PathUtils.normalize( file.getAbsolutePath() );
            if ( partPath.startsWith( rootPath + "/" ) )
            {
                ZipEntry entry = stream.getEntry( partPath.substring( rootPath.length() + 1 ) );
                if ( entry != null && !entry.isDirectory() )
                {
                    return extract( entry );
                }
            }
        }
        return file;
    }

    /** Extracts and registers every .rels part of the package. */
    public final void scan()
    {
        for ( Enumeration e = stream.entries(); e.hasMoreElements(); )
        {
            ZipEntry entry = ( ZipEntry )e.nextElement();
            if ( !entry.isDirectory() && entry.getName().endsWith( ".rels" ) )
            {
                register( extract( entry ) );
            }
        }
    }

    public final void clear()
    {
        entries.clear();
    }

    /** Closes the package zip (on the unpacking thread, after the extractions asked for before). */
    @Override
    public final void close()
    {
        if ( stream == null )
        {
            return;
        }
        try
        {
            unzipper.submit( new StreamCloseTask( this ) ).get();
        }
        catch ( InterruptedException e )
        {
            Thread.currentThread().interrupt();
        }
        catch ( ExecutionException e )
        {
            throw new IoWrappedException( "Can't close the package", e.getCause() );
        }
        finally
        {
            unzipper.shutdown();
        }
    }
}
