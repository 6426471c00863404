/*
 * Checks the PDF viewer under Robolectric with native graphics by starting RenderScreen either
 * straight from an intent or through com.qo.android.Start, then driving it with menu clicks,
 * dialogs and synthetic touch events. Rendering finishes asynchronously, so each check first polls
 * the view's RenderState while idling the main looper. What is on screen is read from the bitmap
 * that DisplaySurfaceShadow keeps for the view's surface, at points mapped from page coordinates.
 * The error tests read the result code each activity finishes with.
 */
package com.qo.android.am.pdflib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.base.ResourceHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/**
 * The PDF viewer's jobs, started as DocumentOpener starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderScreenTest {
  /**
   * Gives each test its own directory for the PDFs it writes, so names such as "damaged.pdf" never
   * clash between tests.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** The intent DocumentOpener sends for a PDF (with this build's flags). */
  static Intent viewIntent(File file) {
    // The explicit class name starts RenderScreen directly, without intent resolution; with
    // enableErrorDisplay false the last test expects a failed open to finish the screen with a
    // result code.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
    intent.setClassName("com.qo.android", "com.qo.android.am.pdflib.app.RenderScreen");
    intent.putExtra("enablePremier", false);
    intent.putExtra("enableSettings", false);
    intent.putExtra("enableErrorDisplay", false);
    intent.putExtra("enableWindowIcon", false);
    intent.putExtra("enableSmartphoneBar", true);
    return intent;
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Waits against a 20-second wall-clock deadline and throws AssertionError on timeout, so a
    // stuck render fails the test instead of hanging it. The condition is checked before any
    // idling, so one that already holds returns at once; each pass runs the main looper's due work
    // and sleeps 10 ms to let background threads progress.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  static RenderScreen open(Intent intent) throws InterruptedException {
    // setup() takes the activity through create, start and resume to visible; the idle after it
    // runs work posted during attach, such as the display shadow's surface creation.
    ActivityController<RenderScreen> c = Robolectric.buildActivity(RenderScreen.class, intent).setup();
    RenderScreen screen = c.get();
    shadowOf(Looper.getMainLooper()).idle();
    return screen;
  }

  static void waitForPage(RenderScreen screen, int page) throws InterruptedException {
    waitFor(() -> {
      // All four flags must hold, so pixel reads and link taps only happen once the page is drawn
      // and its link rectangles exist.
      RenderState rs = screen.rv.getRenderState();
      return rs.docLoaded && rs.pageNum == page && rs.pageFinished && rs.pageLinkRected;
    });
  }

  static Bitmap frame(RenderScreen screen) {
    // The cast holds only while the view's shadow is DisplaySurfaceShadow; getFrame is null until
    // something has been drawn through lockCanvas.
    DisplaySurfaceShadow display = Shadow.extract(screen.rv);
    return display.getFrame();
  }

  /** The colour on screen of a point of a page given in points from its top left. */
  static int pixelAt(RenderScreen screen, int page, int x, int y) {
    // getScreenPoint maps page points to view pixels at the current zoom and scroll.
    android.graphics.Point pt = screen.rv.getScreenPoint(page, x, y);
    return frame(screen).getPixel(pt.x, pt.y);
  }

  static void tap(RenderView rv, android.graphics.Point pt) {
    // The looper is advanced 150 ms between down and up, and the up event carries t + 150, so the
    // view sees one press of that length at a single point.
    long t = SystemClock.uptimeMillis();
    rv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pt.x, pt.y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    rv.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, pt.x, pt.y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  static AlertDialog latestDialog() {
    // Null when no dialog has been shown; the cast assumes the newest dialog is an AlertDialog.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** From the start: a PDF that another app sends to the launcher shows its pages. */
  @Test
  public void opensAndShowsThePages() throws Exception {
    File pdf = TestPdfs.write(tmp.getRoot(), "three pages.pdf", null);
    android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
    com.qo.android.Start.registeredToday(app);
    RenderScreen screen = (RenderScreen) com.qo.android.Start.open(pdf, "application/pdf");
    waitForPage(screen, 1);

    assertEquals(TestPdfs.PAGES, screen.rv.getNumPages());
    assertEquals("  three pages.pdf", screen.getTitle().toString());
    TextView pageNum = screen.findViewById(ResourceHelper.getViewId("cer_page_num"));
    assertEquals("1/3", pageNum.getText().toString());
    // the page's black square is drawn where the page puts it, the paper around it is white
    int inside = pixelAt(screen, 1, TestPdfs.SQUARE_X + TestPdfs.SQUARE / 2, TestPdfs.SQUARE_Y + TestPdfs.SQUARE / 2);
    int outside = pixelAt(screen, 1, TestPdfs.SQUARE_X + TestPdfs.SQUARE + 20, TestPdfs.SQUARE_Y + TestPdfs.SQUARE / 2);
    // OR-ing in 0xff000000 makes the alpha opaque so only the RGB bits are compared against
    // Color.BLACK (0xff000000) and Color.WHITE (0xffffffff).
    assertEquals(Color.BLACK, inside | 0xff000000);
    assertEquals(Color.WHITE, outside | 0xff000000);
  }

  /** The value of a row of the properties dialog beside its label, "Label: value". */
  static String propertyRow(AlertDialog dialog, String id) {
    TextView value = dialog.findViewById(ResourceHelper.getViewId(id));
    // Takes the label as the first child of the value's parent, so a label "Title:" and value
    // "Viewer test" give "Title: Viewer test".
    TextView label = (TextView) ((ViewGroup) value.getParent()).getChildAt(0);
    return label.getText() + " " + value.getText();
  }

  /**
   * The menu of a PDF sent to the launcher: "Properties" shows the document's own title, author and
   * subject beside their labels; "Updates" on a device with no shop app leaves the viewer showing.
   */
  @Test
  public void menuShowsThePropertiesAndGoesOnWithoutTheShop() throws Exception {
    File pdf = TestPdfs.write(tmp.getRoot(), "three pages.pdf", null);
    Application app = RuntimeEnvironment.getApplication();
    com.qo.android.Start.registeredToday(app);
    RenderScreen screen = (RenderScreen) com.qo.android.Start.open(pdf, "application/pdf");
    waitForPage(screen, 1);

    shadowOf(screen).clickMenuItem(16);
    AlertDialog properties = latestDialog();
    assertTrue(properties.isShowing());
    assertEquals("Title: Viewer test", propertyRow(properties, "cer_prop_title"));
    assertEquals("Author: A. Writer", propertyRow(properties, "cer_prop_author"));
    assertEquals("Subject: Pages and links", propertyRow(properties, "cer_prop_subject"));
    properties.dismiss();

    // no app takes the shop's intent
    shadowOf(app).checkActivities(true);
    shadowOf(screen).clickMenuItem(18);
    assertSame(screen, com.qo.android.Start.resume());
    assertFalse(screen.isFinishing());
  }

  static void drag(RenderView rv, int x, int fromY, int toY) {
    // Sends ten moves 20 ms apart, then the up at 400 ms; multiplying before dividing makes the
    // tenth move land exactly on toY, e.g. 790 to 390 moves 40 pixels a step.
    long t = SystemClock.uptimeMillis();
    rv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
    int steps = 10;
    for (int i = 1; i <= steps; i++) {
      rv.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / steps, 0));
    }
    rv.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void scrollsGoesToPagesAndZooms() throws Exception {
    File pdf = TestPdfs.write(tmp.getRoot(), "three pages.pdf", null);
    RenderScreen screen = open(viewIntent(pdf));
    waitForPage(screen, 1);
    RenderView rv = screen.rv;
    RenderState rs = rv.getRenderState();
    TextView pageNum = screen.findViewById(ResourceHelper.getViewId("cer_page_num"));

    // dragging the next page up into view makes it the current page
    XYRect page2 = rs.rc.getDevRect(2);
    int height = rv.getHeight();
    // The bound is re-read on every pass, so the loop runs until rs.scroll.y reaches page 2's top
    // as it was measured before scrolling.
    for (int moved = 0; moved < page2.y - rs.scroll.y; ) {
      // Caps each drag at half the view height, e.g. height 800 and 1000 pixels left gives a
      // 400-pixel drag from 790 to 390.
      int step = Math.min(height / 2, page2.y - rs.scroll.y);
      drag(rv, rv.getWidth() / 2, height - 10, height - 10 - step);
    }
    waitForPage(screen, 2);
    assertEquals("2/3", pageNum.getText().toString());

    // the default view fits the page's width; "fit page" shows all of it
    assertEquals(rs.rc.calcFitWidthZoomLevel(), rv.getZoomLevel());
    shadowOf(screen).clickMenuItem(6);
    // After that menu item the whole height of page 2 fits in the view.
    assertTrue(rs.rc.getDevRect(2).height <= rv.getHeight());
    int fitPage = rv.getZoomLevel();

    // the zoom buttons zoom in and out
    android.widget.ZoomControls zoom = screen.findViewById(ResourceHelper.getViewId("cer_zoom_controls"));
    // Child 1 is used as zoom in and child 0 as zoom out; the assertions after each click confirm
    // the direction.
    android.view.View zoomIn = zoom.getChildAt(1);
    android.view.View zoomOut = zoom.getChildAt(0);
    zoomIn.performClick();
    assertTrue(rv.getZoomLevel() > fitPage);
    assertTrue(rs.rc.getDevRect(rs.pageNum).height > rv.getHeight());
    zoomOut.performClick();
    // One step in and one step out must return exactly to the fit-page level.
    assertEquals(fitPage, rv.getZoomLevel());
    // double tap zooms only in the premier version
    long t = SystemClock.uptimeMillis();
    // Two down-up pairs 100 ms apart at the same point form a double tap; enablePremier is false
    // in this intent, so the zoom must stay put.
    for (int i = 0; i < 2; i++) {
      rv.onTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
      rv.onTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(fitPage, rv.getZoomLevel());

    // go to page 3 through the go-to dialog
    shadowOf(screen).clickMenuItem(8);
    AlertDialog goTo = latestDialog();
    ((EditText) goTo.findViewById(ResourceHelper.getViewId("dlg_goto_field"))).setText("3");
    goTo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitForPage(screen, 3);
    assertEquals("3/3", pageNum.getText().toString());
    // Page 3's top is then no lower than the bottom edge of the view.
    assertTrue(rs.scroll.y >= rs.rc.getDevRect(3).y - rv.getHeight());
  }

  @Test
  public void followsLinksInAndOutOfTheDocument() throws Exception {
    File pdf = TestPdfs.write(tmp.getRoot(), "links.pdf", null);
    RenderScreen screen = open(viewIntent(pdf));
    waitForPage(screen, 1);
    RenderView rv = screen.rv;
    // The rectangle is read as x, y, width, height in page points, so the taps below hit its
    // centre.
    int[] l = TestPdfs.LINK_RECT;

    // the link on page 1 leads to the top of page 3
    tap(rv, rv.getScreenPoint(1, l[0] + l[2] / 2, l[1] + l[3] / 2));
    waitForPage(screen, 3);
    RenderState rs = rv.getRenderState();
    // An internal link scrolls so that page 3's top sits exactly at the top of the view.
    assertEquals(rs.rc.getDevRect(3).y, rs.scroll.y);

    // back returns to page 1; the link on page 2 opens its URI outside
    assertTrue(rv.backPressed());
    waitForPage(screen, 1);
    screen.goTo(2);
    waitForPage(screen, 2);
    tap(rv, rv.getScreenPoint(2, l[0] + l[2] / 2, l[1] + l[3] / 2));
    // The URI link leaves the document by starting a VIEW activity, which the shadow records
    // rather than running.
    Intent started = shadowOf(screen).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(TestPdfs.URI, started.getDataString());
  }

  @Test
  public void asksForThePasswordAndRefusesAWrongOne() throws Exception {
    File pdf = TestPdfs.write(tmp.getRoot(), "secret.pdf", "open sesame");
    RenderScreen screen = open(viewIntent(pdf));
    // A password-protected file shows the password dialog instead of loading.
    waitFor(() -> latestDialog() != null && latestDialog().isShowing());
    AlertDialog ask = latestDialog();
    ((EditText) ask.findViewById(ResourceHelper.getViewId("cer_password_edit"))).setText("guess");
    ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // asked again, nothing opened
    waitFor(() -> latestDialog() != ask && latestDialog().isShowing());
    assertFalse(screen.rv.getRenderState().docLoaded);
    AlertDialog again = latestDialog();
    ((EditText) again.findViewById(ResourceHelper.getViewId("cer_password_edit"))).setText("open sesame");
    again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitForPage(screen, 1);
    assertEquals(TestPdfs.PAGES, screen.rv.getNumPages());
  }

  /**
   * A damaged PDF sent to the launcher: the viewer, started with DocumentOpener's extras, ends with
   * its error result, and the dispatcher hands it back to its caller.
   */
  @Test
  public void aDamagedFileEndsWithItsErrorResult() throws Exception {
    File pdf = TestPdfs.writeDamaged(tmp.getRoot(), "damaged.pdf");
    Application app = RuntimeEnvironment.getApplication();
    com.qo.android.Start.registeredToday(app);
    // Records activities in creation order, since Start.open returns null here and the viewer
    // would not be reachable otherwise.
    List<Activity> created = new ArrayList<>();
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override public void onActivityCreated(Activity a, Bundle state) { created.add(a); }
      @Override public void onActivityStarted(Activity a) {}
      @Override public void onActivityResumed(Activity a) {}
      @Override public void onActivityPaused(Activity a) {}
      @Override public void onActivityStopped(Activity a) {}
      @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
      @Override public void onActivityDestroyed(Activity a) {}
    });

    assertNull(com.qo.android.Start.open(pdf, "application/pdf"));
    // Exactly two activities are created: the dispatcher first, then the viewer it starts.
    assertEquals(2, created.size());
    Activity dispatcher = created.get(0);
    RenderScreen screen = (RenderScreen) created.get(1);
    assertEquals("com.qo.android.lormelio.LormelioDispatcher", dispatcher.getClass().getName());
    assertEquals(RenderScreen.RESULT_ERR_DAMAGED_FILE, shadowOf(screen).getResultCode());
    assertEquals(RenderScreen.RESULT_ERR_DAMAGED_FILE, shadowOf(dispatcher).getResultCode());
    // The dispatcher passes on the viewer's error code as its own result and finishes.
    assertTrue(dispatcher.isFinishing());
  }

  @Test
  public void withoutErrorDisplayTheScreenEndsWithTheReason() throws Exception {
    // PDFBox saves a document with no pages, which the viewer rejects with RESULT_ERR_BAD_CATALOG.
    File noPages = new File(tmp.getRoot(), "empty.pdf");
    try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
      doc.save(noPages);
    }
    Object[][] cases = {
      {new File(tmp.getRoot(), "missing.pdf"), RenderScreen.RESULT_ERR_OPEN_FILE},
      {TestPdfs.writeDamaged(tmp.getRoot(), "damaged.pdf"), RenderScreen.RESULT_ERR_DAMAGED_FILE},
      {noPages, RenderScreen.RESULT_ERR_BAD_CATALOG},
    };
    for (Object[] c : cases) {
      RenderScreen screen = open(viewIntent((File) c[0]));
      // The screen ends on its own, so waiting for isFinishing is enough; the file path in the
      // message shows which case failed.
      waitFor(screen::isFinishing);
      assertEquals(c[0].toString(), c[1], shadowOf(screen).getResultCode());
    }
  }
}
