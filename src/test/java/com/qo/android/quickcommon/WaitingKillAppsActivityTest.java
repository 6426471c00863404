package com.qo.android.quickcommon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qo.android.filesystem.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ending the other viewers before a document opens (the dispatcher's cleanup and this activity):
 * every viewer runs in this one process here, so the pid a viewer saved is this process's own,
 * which is not ended and not waited for.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitingKillAppsActivityTest {

  @Test
  public void endsWhenTheSavedViewerIsThisProcess() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    StorageHelper.init(app, "qw");
    StorageHelper.storePid();
    WaitingKillAppsActivity activity =
        Robolectric.buildActivity(WaitingKillAppsActivity.class).setup().get();
    long end = System.currentTimeMillis() + 5000;
    while (!activity.isFinishing() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(activity.isFinishing());
  }
}
