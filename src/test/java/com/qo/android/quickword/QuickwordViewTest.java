package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qo.android.Start;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PagedDocumentView;
import unnamed.ReflowDrawDelegate;

/**
 * Issue 5 job 5, from the start: a .docx sent to the program opens in the word viewer's reflow
 * view; zoom in, the change of view to page layout (opened at fit to width), zoom out and fit to
 * width again, the page thumbnails, go to a page, and back to reflow at that place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickwordViewTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** A .docx of one table and many paragraphs, several pages long. */
  private File docx() throws Exception {
    StringBuilder body = new StringBuilder("<w:tbl><w:tblGrid><w:gridCol w:w=\"3000\"/>"
        + "<w:gridCol w:w=\"3000\"/></w:tblGrid>");
    for (int r = 1; r <= 2; r++) {
      body.append("<w:tr>");
      for (char c = 'A'; c <= 'B'; c++) {
        body.append("<w:tc><w:p><w:r><w:t>Cell ").append(r).append(c).append("</w:t></w:r></w:p></w:tc>");
      }
      body.append("</w:tr>");
    }
    body.append("</w:tbl>");
    for (int i = 1; i <= 150; i++) {
      body.append("<w:p><w:r><w:t>Paragraph ").append(i)
          .append(" of the document, with words enough to fill a line.</w:t></w:r></w:p>");
    }
    File f = folder.newFile("pages.docx");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
      put(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
          + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
          + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
          + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
          + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-"
          + "officedocument.wordprocessingml.document.main+xml\"/></Types>");
      put(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
          + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
          + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/"
          + "relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>");
      put(zip, "word/document.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
          + "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
          + body + "<w:sectPr><w:pgSz w:w=\"12240\" w:h=\"15840\"/><w:pgMar w:top=\"1440\" "
          + "w:right=\"1440\" w:bottom=\"1440\" w:left=\"1440\"/></w:sectPr></w:body></w:document>");
    }
    return f;
  }

  private static void put(ZipOutputStream zip, String name, String text) throws Exception {
    zip.putNextEntry(new ZipEntry(name));
    zip.write(text.getBytes("UTF-8"));
    zip.closeEntry();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  private static void select(Activity viewer, String menuItem) {
    viewer.onOptionsItemSelected(new RoboMenuItem(
        viewer.getResources().getIdentifier(menuItem, "id", viewer.getPackageName())));
    idle();
  }

  /** A frame of the screen: the page layout labels the page it shows as it draws. */
  private static void draw(PageControl view) {
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
  }

  @Test
  public void zoomPageLayoutFitToWidthGoToPageAndThumbnails() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Start.registeredToday(app);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(docx()),
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    intent.setClassName(app.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
    Quickword viewer = (Quickword) Start.run(intent);
    // The document is parsed on the loader's thread; it reports the end to the main looper.
    long end = System.currentTimeMillis() + 20000;
    while (!viewer.isDocumentReady() && System.currentTimeMillis() < end) {
      Thread.sleep(50);
      idle();
    }
    PageControl view = viewer.getPageView();

    // A phone-sized screen opens in reflow: the table and the paragraphs as blocks.
    assertTrue(view.getPageModel() instanceof ReflowDrawDelegate);
    assertEquals(151, view.getPageModel().getBlockCount());

    // Zoom in with the zoom controls (zoom out is their first button, zoom in the second).
    ViewGroup zoomControls = (ViewGroup) viewer.findViewById(
        viewer.getResources().getIdentifier("qword_zoom_control", "id", viewer.getPackageName()));
    float reflowZoom = view.getMinZoom();
    zoomControls.getChildAt(1).performClick();
    idle();
    assertTrue(view.getMinZoom() > reflowZoom);

    // Page layout from the menu: several pages, shown at fit to width from the first one.
    select(viewer, "menu_quickword_change_view");
    assertTrue(view.getPageModel() instanceof PagedDocumentView);
    PagedDocumentView pages = (PagedDocumentView) view.getPageModel();
    assertTrue(pages.getPageCount() >= 3);
    assertEquals(pages.getPageCount(), viewer.getMaxNavigationNumber());
    int middle = view.getPageCount() / 2;
    assertTrue(pages.checkFitToWidth(middle));

    // Zoom out in page layout, then fit to width from the menu again.
    float fitScale = pages.getScale();
    zoomControls.getChildAt(0).performClick();
    idle();
    assertTrue(pages.getScale() < fitScale);
    assertFalse(pages.checkFitToWidth(middle));
    select(viewer, "menu_fit_to_width");
    assertEquals(fitScale, pages.getScale(), 0.0001f);

    // The thumbnails: a scroll on the right edge picks the second page, and lifting the finger
    // goes there.
    float slot = (float) viewer.getWhirligig().getHeight() / pages.getPageCount();
    viewer.startScroll(0, false);
    viewer.getWhirligig().onScroll(1.5f * slot, true);
    viewer.hideWhirligig();
    idle();
    idle();
    draw(view);
    assertEquals(2, viewer.getCurrentNumber());

    // Go to page 3 with the menu's dialog.
    select(viewer, "menu_goto");
    AlertDialog goTo = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) goTo.findViewById(viewer.getResources().getIdentifier(
        "dlg_goto_field", "id", viewer.getPackageName()))).setText("3");
    goTo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    draw(view);
    assertEquals(3, viewer.getCurrentNumber());

    // Back to reflow from the menu, at the first block of the page shown.
    int topBlock = pages.getCurrentPosition2().getBlockIdx();
    assertTrue(topBlock > 0);
    select(viewer, "menu_quickword_change_view");
    assertTrue(view.getPageModel() instanceof ReflowDrawDelegate);
    assertEquals(topBlock, view.getNavigationBlock().getBlockIdx());
  }
}
