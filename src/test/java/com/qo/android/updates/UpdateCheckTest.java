/*
 * Drives the scheduled update check end to end under Robolectric. A test may first start an
 * UpdateServer on the port and path of the app's update URL resource. It then launches the
 * dispatcher activity so that an alarm is scheduled, fires that alarm, builds the service the
 * alarm started and waits until the service stops itself. Last, it reads the notifications that
 * were posted. The order matters: serve must come before alarmGoesOff, and tearDown stops whatever
 * server was started.
 */
package com.qo.android.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qo.android.Start;
import com.qo.android.stubs.UpdateServer;

import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The alarm StartupUpdatesReceiver schedules starts NotifyingService, which asks the
 * update URL (the UpdateServer stand-in on 127.0.0.1) and notifies of a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

  private Application app;
  private UpdateServer server;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Start.connectNetwork is applied to the application before any activity or service is built
    // in the test.
    Start.connectNetwork(app);
  }

  @After
  public void tearDown() {
    // The test that never calls serve leaves server null, so there is nothing to stop.
    if (server != null) {
      server.stop();
    }
  }

  private void serve(String latestVersion) throws Exception {
    // The URL is read from the string resource by name at runtime, so the server listens on
    // exactly the port and path the app will request.
    URL url = new URL(app.getString(app.getResources().getIdentifier("QO_UPDATES_URL", "string",
        app.getPackageName())));
    // The second argument, "Version " plus the version, is what newerVersionShowsTheNotification
    // later expects as the ticker text.
    server = new UpdateServer(latestVersion, "Version " + latestVersion, "Get it now")
        .start(url.getPort(), url.getPath());
  }

  /**
   * The launcher starts (and schedules the update alarm), the alarm goes off, the service runs its
   * check and ends; returns what it notified.
   */
  @SuppressWarnings("unchecked")
  private List<Notification> alarmGoesOff() throws Exception {
    // The class is loaded by name, which makes the cast unchecked. setup() drives the activity
    // through create, start and resume, and the alarm must be scheduled by then.
    Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
        "com.qo.android.lormelio.LormelioDispatcher"), Start.startIntent(app)).setup();
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
    assertNotNull(alarm);
    // Sending the alarm's PendingIntent only queues work; idling the main looper runs it before
    // the test looks for a started service.
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedService();
    assertNotNull("the alarm starts the service", started);
    assertEquals("com.qo.android.updates.NotifyingService", started.getComponent().getClassName());
    // Robolectric records a started service but does not run it, so the test builds it from the
    // recorded intent and calls create().
    Service service = Robolectric.buildService(
        (Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
        .create().get();
    // The check finishes off the calling thread, so this polls every 50 ms for up to 15 s; the
    // assert below then tells a timeout apart from a self-stop.
    long end = System.currentTimeMillis() + 15000;
    while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
      Thread.sleep(50);
    }
    assertTrue("the check ends", shadowOf(service).isStoppedBySelf());
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(nm).getAllNotifications();
  }

  /** A newer version shows the notification; opening it goes to the download and records the version. */
  @Test
  @SuppressWarnings("unchecked")
  public void newerVersionShowsTheNotification() throws Exception {
    serve("1.1.0");
    List<Notification> shown = alarmGoesOff();
    assertEquals(1, shown.size());
    assertEquals("Version 1.1.0", shown.get(0).tickerText.toString());

    // The notification's content intent names the activity to open, and building it with that
    // intent stands in for tapping the notification.
    Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
    Activity dialog = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
        open.getComponent().getClassName()), open).setup().get();
    Intent download = shadowOf(dialog).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, download.getAction());
    assertTrue(download.getData().toString().endsWith("/download/1.1.0"));
    // Opening records the offered version under "need_update" in the "MXPreferences" preferences.
    assertEquals("1.1.0", app.getSharedPreferences("MXPreferences", Context.MODE_PRIVATE)
        .getString("need_update", null));
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // After opening, no notification is left posted.
    assertEquals(0, shadowOf(nm).getAllNotifications().size());
  }

  /** A version was recorded before; a later one whose part has more digits is still newer. */
  @Test
  public void twoDigitPartAfterARecordedVersionShowsTheNotification() throws Exception {
    // With 1.9.0 already recorded, 1.10.0 counts as newer only if parts are compared as numbers:
    // 10 > 9, whereas as text "10" sorts before "9".
    StartupUpdatesReceiver.getInstance().setNeedUpdate("1.9.0", app);
    serve("1.10.0");
    List<Notification> shown = alarmGoesOff();
    assertEquals(1, shown.size());
    assertEquals("Version 1.10.0", shown.get(0).tickerText.toString());
  }

  @Test
  public void upToDateShowsNothing() throws Exception {
    serve("1.0.0");
    assertEquals(0, alarmGoesOff().size());
  }

  @Test
  public void serverThatDoesNotAnswerShowsNothing() throws Exception {
    // serve is never called, so nothing listens on the URL's port, yet the service must still stop
    // itself within the 15 s.
    assertEquals(0, alarmGoesOff().size());
  }
}
