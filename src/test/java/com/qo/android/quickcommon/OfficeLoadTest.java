package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.qo.android.Start;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The document activities' common loading (OfficeActivity.setupActivity and
 * loadDocument, DocumentLoaderThread), from the start: a document another app sends is loaded by
 * its viewer, and a file that is not there ends in the code's own load error message.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeLoadTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private Activity open(File f, String mime) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Start.registeredToday(app);
    return Start.open(f, mime);
  }

  @Test
  public void textFileIsLoadedByItsViewer() throws Exception {
    File f = folder.newFile("notes.txt");
    java.nio.file.Files.write(f.toPath(), "plain words\n".getBytes("UTF-8"));
    Activity viewer = open(f, "text/plain");
    assertEquals("com.qo.android.quickword.Quickword", viewer.getClass().getName());
    assertEquals("notes.txt", org.robolectric.util.ReflectionHelpers.getField(viewer, "documentName"));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue("no load error", dialog == null || !dialog.isShowing());
  }

  @Test
  public void missingFileEndsInTheLoadErrorMessage() throws Exception {
    Activity viewer = open(new File(folder.getRoot(), "gone.txt"), "text/plain");
    assertEquals("com.qo.android.quickword.Quickword", viewer.getClass().getName());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    assertEquals(viewer.getString(viewer.getResources().getIdentifier(
        "document_cannot_be_opened", "string", viewer.getPackageName())),
        shadowOf(dialog).getMessage().toString());
  }
}
