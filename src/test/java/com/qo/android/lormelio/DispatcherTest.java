package com.qo.android.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qo.android.Start;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The launcher and the dispatch of documents sent by other apps, through
 * com.qo.android.lormelio.LormelioDispatcher as the manifest names it.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

  private static final String DISPATCHER = "com.qo.android.lormelio.LormelioDispatcher";
  private static final String DOCX =
      "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
  }

  @SuppressWarnings("unchecked")
  private Activity dispatch(Intent intent) throws Exception {
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(DISPATCHER);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private File docx(String name) throws Exception {
    File f = folder.newFile(name);
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
      zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
      zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas."
          + "openxmlformats.org/package/2006/content-types\"><Override PartName=\"/word/document.xml\" "
          + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document."
          + "main+xml\"/></Types>").getBytes("UTF-8"));
      zip.putNextEntry(new ZipEntry("word/document.xml"));
      zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/"
          + "main\"><w:body><w:p><w:r><w:t>Hello</w:t></w:r></w:p></w:body></w:document>")
          .getBytes("UTF-8"));
    }
    return f;
  }

  private static Intent view(Uri uri, String mime) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, mime);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  /** The launcher opens the file manager's first screen (the registration is due on a new device). */
  @Test
  public void launcherOpensTheFileManagersFirstScreen() throws Exception {
    Activity dispatcher = dispatch(Start.startIntent(app));
    Intent next = shadowOf(dispatcher).getNextStartedActivity();
    assertNotNull(next);
    assertEquals("com.lormelio.mx.FileSystemListActivity", next.getComponent().getClassName());
  }

  /** A .docx from another app goes to the word viewer, for result 3, with its URI and MIME type. */
  @Test
  public void docxFromAnotherAppOpensInTheWordViewer() throws Exception {
    Start.registeredToday(app);
    File f = docx("letter.docx");
    Activity dispatcher = dispatch(view(Uri.fromFile(f), DOCX));
    ShadowActivity.IntentForResult next = shadowOf(dispatcher).getNextStartedActivityForResult();
    assertNotNull(next);
    assertEquals(3, next.requestCode);
    assertEquals("com.qo.android.quickword.Quickword", next.intent.getComponent().getClassName());
    assertEquals(Uri.fromFile(f), next.intent.getData());
    assertEquals(DOCX, next.intent.getType());
  }

  private File file(String name, byte[] content) throws Exception {
    File f = folder.newFile(name);
    java.nio.file.Files.write(f.toPath(), content);
    return f;
  }

  private static byte[] zip(String entry) throws Exception {
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry(entry));
      zip.write("<x/>".getBytes("UTF-8"));
    }
    return bytes.toByteArray();
  }

  /** An OLE2 (compound) file holding one stream of the given name. */
  private static byte[] ole2(String stream) throws Exception {
    org.apache.poi.poifs.filesystem.POIFSFileSystem fs =
        new org.apache.poi.poifs.filesystem.POIFSFileSystem();
    fs.createDocument(new java.io.ByteArrayInputStream(new byte[512]), stream);
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    fs.writeFilesystem(bytes);
    return bytes.toByteArray();
  }

  /**
   * Each type goes to its viewer: by the Word stream of an OLE2 file, by the MIME type the intent
   * carries for zip and text files, and a PDF from a content provider to the PDF viewer, with its
   * extras.
   */
  @Test
  public void eachTypeGoesToItsViewer() throws Exception {
    Start.registeredToday(app);
    Object[][] cases = {
        {"a.doc", ole2("WordDocument"), "application/msword", "com.qo.android.quickword.Quickword"},
        {"a.txt", "plain words".getBytes("UTF-8"), "text/plain", "com.qo.android.quickword.Quickword"},
        {"a.xlsx", zip("xl/workbook.xml"),
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "com.qo.android.quicksheet.Quicksheet"},
        {"a.pptx", zip("ppt/presentation.xml"),
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "com.qo.android.quickpoint.Quickpoint"},
    };
    for (Object[] c : cases) {
      File f = file((String) c[0], (byte[]) c[1]);
      Activity dispatcher = dispatch(view(Uri.fromFile(f), (String) c[2]));
      ShadowActivity.IntentForResult next = shadowOf(dispatcher).getNextStartedActivityForResult();
      assertNotNull((String) c[0], next);
      assertEquals((String) c[0], c[3], next.intent.getComponent().getClassName());
    }
    File pdf = file("a.pdf", "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
    Uri content = Uri.parse("content://com.example.mail/attachments/7");
    shadowOf(app.getContentResolver()).registerInputStream(content,
        new java.io.FileInputStream(pdf));
    Activity dispatcher = dispatch(view(content, "application/pdf"));
    ShadowActivity.IntentForResult next = shadowOf(dispatcher).getNextStartedActivityForResult();
    assertNotNull(next);
    assertEquals("com.qo.android.am.pdflib.app.RenderScreen", next.intent.getComponent().getClassName());
    assertEquals(content, next.intent.getData());
    assertFalse(next.intent.getBooleanExtra("enablePremier", true));
    assertTrue(next.intent.getBooleanExtra("enableSmartphoneBar", false));
  }

  /**
   * The registration gate: when registration is due, RegisterActivity comes first (request 8); when
   * it ends without registering to the home screen, the document opens.
   */
  @Test
  public void registrationComesFirstWhenDueThenTheDocumentOpens() throws Exception {
    File f = docx("due.docx");
    Activity dispatcher = dispatch(view(Uri.fromFile(f), DOCX));
    ShadowActivity.IntentForResult first = shadowOf(dispatcher).getNextStartedActivityForResult();
    assertEquals(8, first.requestCode);
    assertEquals("com.lormelio.mx.register.RegisterActivity",
        first.intent.getComponent().getClassName());
    assertTrue(first.intent.getBooleanExtra("register_auto_start", false));

    ReflectionHelpers.callInstanceMethod(Activity.class, dispatcher, "onActivityResult",
        ClassParameter.from(int.class, 8),
        ClassParameter.from(int.class, Activity.RESULT_CANCELED),
        ClassParameter.from(Intent.class, first.intent));
    ShadowActivity.IntentForResult second = shadowOf(dispatcher).getNextStartedActivityForResult();
    assertEquals(3, second.requestCode);
    assertEquals("com.qo.android.quickword.Quickword", second.intent.getComponent().getClassName());
  }

  /**
   * A file of a type no viewer takes (sent to the dispatcher by name, as the file manager does)
   * ends in the code's own "not supported, check for updates?" message, and nothing is started.
   */
  @Test
  public void typeNoViewerTakesEndsInTheNotSupportedMessage() throws Exception {
    Start.registeredToday(app);
    File f = file("photo.png", new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
    Intent intent = view(Uri.fromFile(f), "image/png");
    intent.setClassName(app.getPackageName(), DISPATCHER);
    Activity dispatcher = dispatch(intent);
    assertEquals(null, shadowOf(dispatcher).getNextStartedActivity());
    android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(app.getResources().getIdentifier(
        "format_not_supported_check_updates", "string", app.getPackageName())),
        shadowOf(dialog).getTitle().toString());
  }

  /** A viewer's error code (-10001..-10006) goes back to the caller, and the dispatcher ends. */
  @Test
  public void viewerErrorCodesGoBackToTheCaller() throws Exception {
    Start.registeredToday(app);
    File f = docx("bad.docx");
    Activity dispatcher = dispatch(view(Uri.fromFile(f), DOCX));
    ShadowActivity.IntentForResult next = shadowOf(dispatcher).getNextStartedActivityForResult();
    ReflectionHelpers.callInstanceMethod(Activity.class, dispatcher, "onActivityResult",
        ClassParameter.from(int.class, 3),
        ClassParameter.from(int.class, -10003),
        ClassParameter.from(Intent.class, new Intent()));
    assertEquals(-10003, shadowOf(dispatcher).getResultCode());
    assertTrue(dispatcher.isFinishing());
  }

  /**
   * A viewer closed without a result of its own ends the dispatcher after its cleanup, which ends
   * the other viewers' processes: the word viewer's pid, saved in this same process, is not waited
   * for.
   */
  @Test
  public void viewerClosedEndsTheDispatcher() throws Exception {
    Start.registeredToday(app);
    File f = docx("read.docx");
    Activity dispatcher = dispatch(view(Uri.fromFile(f), DOCX));
    shadowOf(dispatcher).getNextStartedActivityForResult();
    com.qo.android.filesystem.StorageHelper.init(app, "qw");
    com.qo.android.filesystem.StorageHelper.storePid();
    ReflectionHelpers.callInstanceMethod(Activity.class, dispatcher, "onActivityResult",
        ClassParameter.from(int.class, 3),
        ClassParameter.from(int.class, Activity.RESULT_CANCELED),
        ClassParameter.from(Intent.class, null));
    long end = System.currentTimeMillis() + 5000;
    while (!dispatcher.isFinishing() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(dispatcher.isFinishing());
  }
}
