package com.qo.android.filesystem;

import android.content.Context;

import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.MemoryFileStorage;

/**
 * Where the apps keep their temporary files, document prototypes and process ids, and the store
 * of objects swapped out of memory (MemoryFileStorage, written by StorageWriterThread from
 * storageFIFO).
 * <p>
 * init(context, tag) must run first: the temp folder is the app's cache folder + "/" + tag.
 */
public final class StorageHelper
{
    /** Indexes (into tempObjectsStore) of objects waiting to be written; taken from the end. */
    public static final LinkedList storageFIFO = new LinkedList();
    /** Objects waiting to be written, by index. */
    public static final HashMap tempObjectsStore = new HashMap();
    /** Set when the memory file can't be had: MemoryFileStorage then stores nothing. */
    public static volatile boolean memoryStorageFull;

    private static File filesDir;
    private static File cacheDir;
    private static File externalCacheDir;
    private static String appTag;

    private StorageHelper()
    {
    }

    public static void init( Context context, String tag )
    {
        init( context, tag, false );
    }

    /**
     * @param cleanTemp true to empty the app's temp folder first (its files of an earlier run)
     */
    public static synchronized void init( Context context, String tag, boolean cleanTemp )
    {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        filesDir = app.getFilesDir();
        cacheDir = app.getCacheDir();
        externalCacheDir = app.getExternalCacheDir();
        appTag = tag;
        File temp = new File( getTempDir() );
        if ( cleanTemp )
        {
            deleteContents( temp );
        }
        temp.mkdirs();
    }

    private static File requireFilesDir()
    {
        if ( filesDir == null )
        {
            throw new IllegalStateException( "StorageHelper.init was not called" );
        }
        return filesDir;
    }

    /** The app's temp folder (no trailing separator). */
    public static String getTempDir()
    {
        requireFilesDir();
        return new File( cacheDir, appTag ).getPath();
    }

    /** A temp folder other apps can read (for printing and sending), the internal one if there is no card. */
    public static String getExternalTempDir()
    {
        requireFilesDir();
        File dir = new File( externalCacheDir != null ? externalCacheDir : cacheDir, "shared" );
        dir.mkdirs();
        return dir.getPath();
    }

    /** The folder where new documents are made from the blank templates. */
    public static String getPrototypesDir()
    {
        File dir = new File( requireFilesDir(), "prototypes" );
        dir.mkdirs();
        return dir.getPath();
    }

    /** The file the word viewer's clipboard is kept in. */
    public static String getQwClipboardPath()
    {
        return new File( requireFilesDir(), "qw_clipboard" ).getPath();
    }

    private static File pidFile( String tag )
    {
        return new File( requireFilesDir(), tag + ".pid" );
    }

    /** Records this process's id under the app's tag, so another app can end it (loadPid). */
    public static void storePid()
    {
        try
        {
            FileOutputStream out = new FileOutputStream( pidFile( appTag ) );
            try
            {
                out.write( Integer.toString( android.os.Process.myPid() ).getBytes( "US-ASCII" ) );
            }
            finally
            {
                out.close();
            }
        }
        catch ( IOException e )
        {
            Log.error( e );
        }
    }

    /** The process id stored under tag, -1 if none is stored. */
    public static int loadPid( String tag ) throws IOException
    {
        File file = pidFile( tag );
        if ( !file.exists() )
        {
            return -1;
        }
        FileInputStream in = new FileInputStream( file );
        try
        {
            byte[] buf = new byte[( int )file.length()];
            int n = in.read( buf );
            return Integer.parseInt( new String( buf, 0, Math.max( n, 0 ), "US-ASCII" ).trim() );
        }
        finally
        {
            in.close();
        }
    }

    /** Empties the app's temp folder and forgets its stored process id and swapped objects. */
    public static synchronized void cleanup()
    {
        if ( filesDir == null )
        {
            return;
        }
        deleteContents( new File( getTempDir() ) );
        pidFile( appTag ).delete();
        synchronized ( storageFIFO )
        {
            storageFIFO.clear();
            tempObjectsStore.clear();
        }
        MemoryFileStorage.getInstance().clear();
    }

    private static void deleteContents( File dir )
    {
        File[] files = dir.listFiles();
        if ( files == null )
        {
            return;
        }
        for ( File f : files )
        {
            if ( f.isDirectory() )
            {
                deleteContents( f );
            }
            f.delete();
        }
    }

    /** Writes an object to the memory store; returns its id there (-1 if it could not be stored). */
    public static int storeObjectInternal( Serializable obj )
    {
        return MemoryFileStorage.getInstance().storeObject( obj );
    }

    /** Reads back an object written by storeObjectInternal; null if there is none. */
    /**
     * @return a stream over a stream of a compound (OLE2) file
     */
    public static InputStream loadBinaryData( org.apache.poi.poifs.filesystem.DocumentEntry entry ) throws IOException
    {
        return new org.apache.poi.poifs.filesystem.DocumentInputStream( entry );
    }

    public static Object loadObject( Integer id )
    {
        if ( id == null || id.intValue() < 0 )
        {
            return null;
        }
        return MemoryFileStorage.getInstance().loadObject( id.intValue() );
    }
}
