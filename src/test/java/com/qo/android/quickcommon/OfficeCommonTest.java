/*
 * Opens a 40-line text file in the word viewer and exercises the behaviour it shares with the
 * other document activities. Covered are the popup action bar that the menu key fills, the About
 * item handled in a sub-menu, pinch zoom through the multitouch controller, and a storage-mounted
 * broadcast. Every test starts from open(), which marks registration as done so no registration
 * screen comes first, then waits until the document is ready. Private state such as the action bar
 * and its sub-menu window is reached by reflection, and the main looper is advanced with idle()
 * after each interaction.
 */
package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.qo.android.Start;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickword.Quickword;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The document activities' common base as a viewer uses it, from the start: the
 * menu key fills the quickcommon popup action bar from the menu (OfficeActivity removes what a
 * viewer without editing does not offer), a common item of a sub-menu is handled by
 * OfficeActivity; a two-finger pinch zooms through the multitouch engine that
 * MultiTouchEngineFactory loads by name.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeCommonTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Polls for up to 20 seconds: each round sleeps 50 ms, then advances the main looper 300 ms so
   * that loading work posted to it can run.
   */
  private Quickword open() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Start.registeredToday(app);
    File f = folder.newFile("words.txt");
    StringBuilder text = new StringBuilder();
    for (int i = 1; i <= 40; i++) {
      text.append("Line ").append(i).append(" of the text.\n");
    }
    java.nio.file.Files.write(f.toPath(), text.toString().getBytes("UTF-8"));
    Quickword viewer = (Quickword) Start.open(f, "text/plain");
    long end = System.currentTimeMillis() + 20000;
    while (!viewer.isDocumentReady() && System.currentTimeMillis() < end) {
      Thread.sleep(50);
      idle();
    }
    assertTrue(viewer.isDocumentReady());
    return viewer;
  }

  private static void idle() {
    // idleFor moves the looper clock forward 300 ms and runs every task due by then, including
    // delayed posts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }

  /**
   * Resolves a view id by its resource name at run time.
   */
  private static int id(Quickword viewer, String name) {
    return viewer.getResources().getIdentifier(name, "id", viewer.getPackageName());
  }

  @Test
  public void menuKeyShowsTheActionBarAndAboutIsHandledByTheBase() throws Exception {
    Quickword viewer = open();
    // The menu key, as the window gets it: the menu is prepared on the press.
    View window = viewer.getWindow().getDecorView();
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    idle();
    // The bar lives in a private field, so it is read by reflection.
    QOScrollPopupActionBar bar = ReflectionHelpers.getField(viewer, "popupActionBar");
    assertTrue(bar.isActive());
    assertNotNull(bar.getItemTextById(id(viewer, "menu_quickword_info")));
    // A viewer: no format item, no save in the File group (removed, not just disabled).
    assertNull(bar.getItemTextById(id(viewer, "menu_quickword_format")));

    // Info opens its sub-menu; About there is one of OfficeActivity's common items.
    bar.getItemViewById(id(viewer, "menu_quickword_info")).performClick();
    idle();
    // The sub-menu's toolbox lives in the bar's verticalToolbox field, and its PopupWindow in the
    // toolbox's window field; menu_about is looked up in that popup's content view.
    Object sub = ReflectionHelpers.getField(bar, "verticalToolbox");
    PopupWindow popup = ReflectionHelpers.getField(sub, "window");
    View about = popup.getContentView().findViewById(id(viewer, "menu_about"));
    about.performClick();
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    // The About dialog's message must begin with the menu_item_about string.
    assertTrue(shadowOf(dialog).getMessage().toString().startsWith(viewer.getString(
        viewer.getResources().getIdentifier("menu_item_about", "string", viewer.getPackageName()))));
  }

  @Test
  public void twoFingerPinchZoomsThroughTheMultitouchEngine() throws Exception {
    Quickword viewer = open();
    // The controller must be the class loaded under this exact name.
    assertEquals("unnamed.pv", viewer.multiTouchController.getClass().getName());
    // The minimum zoom is read before the gesture so the result can be compared with it.
    float before = viewer.getPageView().getMinZoom();
    View view = viewer.getPageView();
    int[] at = new int[2];
    view.getLocationInWindow(at);
    // The centre is in window coordinates, because the events go to the activity's
    // dispatchTouchEvent.
    float cx = at[0] + view.getWidth() / 2f;
    float cy = at[1] + view.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    viewer.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, cx - 40, cy));
    // The pointer index sits in the action's bits from 8 up, so 1 << 8 marks the second finger.
    // The two fingers start 80 px apart.
    viewer.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), cx - 40, cy, cx + 40, cy));
    for (int i = 1; i <= 10; i++) {
      // d runs from 52 up to 160, so the final spread is 320 px, four times the first 80.
      float d = 40 + 12 * i;
      viewer.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy));
    }
    // The second finger lifts at the last spread, so the gesture ends at 320 px apart.
    viewer.dispatchTouchEvent(touch(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << 8), cx - 160, cy, cx + 160, cy));
    viewer.dispatchTouchEvent(touch(t, t + 310, MotionEvent.ACTION_UP, cx - 160, cy));
    idle();
    // The pinch must raise the minimum zoom by more than half.
    assertTrue(viewer.getPageView().getMinZoom() > before * 1.5f);
  }

  @Test
  public void storageMountedWhileTheViewerIsOpenLeavesItOpen() throws Exception {
    Quickword viewer = open();
    // The broadcast names the external storage directory as the mounted volume.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
        Uri.fromFile(Environment.getExternalStorageDirectory())));
    idle();
    assertFalse(viewer.isFinishing());
  }

  /** A touch event of one or two fingers at the given points. */
  private static MotionEvent touch(long down, long time, int action, float... xy) {
    // The values come in x, y pairs, one pair per pointer; an odd trailing value is ignored.
    int n = xy.length / 2;
    MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
    for (int i = 0; i < n; i++) {
      props[i] = new MotionEvent.PointerProperties();
      props[i].id = i;
      props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
      coords[i].pressure = 1;
      coords[i].size = 1;
    }
    // Each pointer id equals its index. The remaining arguments set meta state and buttons to 0, x
    // and y precision to 1, and device, edge flags, source and flags to 0.
    return MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }
}
