package com.qo.android.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each viewer keeps its temp files in a folder of its own and records its process id, so the
 * "close other apps" screen can end it (loadPid) and clean up after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageHelperTest
{
    @Test
    public void viewersKeepTheirTempFilesAndProcessIdApart() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        StorageHelper.init( app, "qw", false );
        File leftOver = new File( StorageHelper.getTempDir(), "Data" );
        new FileOutputStream( leftOver ).close();
        StorageHelper.storePid();
        assertEquals( android.os.Process.myPid(), StorageHelper.loadPid( "qw" ) );
        assertEquals( -1, StorageHelper.loadPid( "qs" ) );

        // The word viewer starts by clearing what an earlier run left in its folder.
        StorageHelper.init( app, "qw", true );
        assertFalse( leftOver.exists() );
        assertTrue( new File( StorageHelper.getTempDir() ).isDirectory() );

        StorageHelper.init( app, "qs", false );
        assertTrue( StorageHelper.getTempDir().endsWith( "/qs" ) );
        File sheetFile = new File( StorageHelper.getTempDir(), "x" );
        new FileOutputStream( sheetFile ).close();
        StorageHelper.storePid();
        StorageHelper.cleanup();
        assertFalse( sheetFile.exists() );
        assertEquals( -1, StorageHelper.loadPid( "qs" ) );
        assertEquals( "the other viewer's id stays", android.os.Process.myPid(), StorageHelper.loadPid( "qw" ) );
    }
}
