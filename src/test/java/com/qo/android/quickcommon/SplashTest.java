package com.qo.android.quickcommon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * With the splash flag on, SplashActivity shows the splash (the application's icon),
 * which fades in and out and is gone after its two seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

  @Test
  @SuppressWarnings("unchecked")
  public void splashShowsTheIconThenGoes() throws Exception {
    Activity splash = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
        "com.qo.android.quickcommon.SplashActivity")).create().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    ImageView icon = dialog.findViewById(splash.getResources().getIdentifier("about_icon", "id",
        splash.getPackageName()));
    assertNotNull(icon.getDrawable());
    for (int i = 0; i < 40 && dialog.isShowing(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertFalse(dialog.isShowing());
  }
}
