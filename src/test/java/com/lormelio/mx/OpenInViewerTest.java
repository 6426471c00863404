package com.lormelio.mx;

import static com.lormelio.mx.FmTesting.browse;
import static com.lormelio.mx.FmTesting.dir;
import static com.lormelio.mx.FmTesting.list;
import static com.lormelio.mx.FmTesting.storage;
import static com.lormelio.mx.FmTesting.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import com.qo.android.Start;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hslf.usermodel.SlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The whole chain: a file clicked in a folder's list (opened from the launcher)
 * goes through OpenActivity, the provider's content URI and the dispatcher on to the viewer, which
 * shows it; the recent documents record it. A .xls and a .ppt open the same way in their viewers.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenInViewerTest {

    @Test
    public void clickedFileOpensInItsViewerAndIsRecorded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MxApplication app = (MxApplication) RuntimeEnvironment.getApplication();
        app.getEngine().updateSources();
        File docs = dir(storage(), "chain");
        write(docs, "letter.txt", "dear viewer");
        list(browse(docs)).click("letter.txt");
        Activity viewer = Start.resume();
        assertEquals("com.qo.android.quickword.Quickword", viewer.getClass().getName());
        assertEquals("letter.txt", org.robolectric.util.ReflectionHelpers.getField(viewer, "documentName"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no load error", dialog == null || !dialog.isShowing());
        assertEquals(1, app.getRecentFiles().get().length);
        assertTrue("letter.txt".equals(app.getRecentFiles().get()[0].getName()));
        // OLE2 workbooks and presentations open in their own viewers too (typed by their names).
        HSSFWorkbook book = new HSSFWorkbook();
        book.createSheet("Data").createRow(0).createCell(0).setCellValue("in the sheet");
        try (FileOutputStream out = new FileOutputStream(new File(docs, "book.xls"))) {
            book.write(out);
        }
        SlideShow deck = new SlideShow();
        deck.createSlide();
        try (FileOutputStream out = new FileOutputStream(new File(docs, "deck.ppt"))) {
            deck.write(out);
        }
        list(browse(docs)).click("book.xls");
        assertEquals("com.qo.android.quicksheet.Quicksheet", Start.resume().getClass().getName());
        list(browse(docs)).click("deck.ppt");
        assertEquals("com.qo.android.quickpoint.Quickpoint", Start.resume().getClass().getName());
    }
}
