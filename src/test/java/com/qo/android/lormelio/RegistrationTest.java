/*
 * Drives the registration screen as it is reached from the dispatcher for a text document, types
 * an address, presses the register button, and then checks three things: what the local
 * RegistrationServer received, whether the screen is finishing, and the "registered" flag in the
 * app's preferences. Each test gets a fresh server in setUp, listening on the port and path of the
 * app's own QO_REGISTER_URL string resource, and loses it in tearDown. The application is marked
 * as having a network first; the offline test then removes the active network from the screen's
 * connectivity service.
 */
package com.qo.android.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.qo.android.Start;
import com.qo.android.stubs.RegistrationServer;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The registration screen the dispatcher's gate opens, sending the address to the
 * RegistrationServer stand-in; the code's own check refuses an empty or malformed address.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

  /**
   * Preference key read from the "MXPreferences" file; registered() treats a missing key as not
   * registered.
   */
  private static final String IS_REGISTERED = "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED";

  private Application app;
  private RegistrationServer server;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    Start.connectNetwork(app);
    // The port and path come from the app's own register URL resource, so the screen's request
    // reaches this server; a URL without an explicit port would give getPort() -1.
    URL url = new URL(app.getString(app.getResources().getIdentifier("QO_REGISTER_URL", "string",
        app.getPackageName())));
    server = new RegistrationServer().start(url.getPort(), url.getPath());
  }

  @After
  public void tearDown() {
    // setUp starts a new server for every test, so each one is stopped here.
    server.stop();
  }

  /** The registration screen as the dispatcher's gate opens it for a document from another app. */
  @SuppressWarnings("unchecked")
  private Activity registrationScreen() throws Exception {
    Intent view = new Intent(Intent.ACTION_VIEW);
    view.setDataAndType(Uri.parse("file:///sdcard/a.txt"), "text/plain");
    // No registeredToday call is made here, so registration is due and the dispatcher's first
    // activity started for result is the registration screen. That screen is then built from the
    // same intent, so its extras reach it.
    Activity dispatcher = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
        "com.qo.android.lormelio.LormelioDispatcher"), view).setup().get();
    Intent register = shadowOf(dispatcher).getNextStartedActivityForResult().intent;
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(
        (Class<? extends Activity>) Class.forName(register.getComponent().getClassName()), register);
    return controller.setup().get();
  }

  /** Types the address and presses "register now". */
  private static void register(Activity screen, String email) {
    EditText field = screen.findViewById(screen.getResources().getIdentifier(
        "edit_registration_email", "id", screen.getPackageName()));
    field.setText(email);
    screen.findViewById(screen.getResources().getIdentifier("button_register_now", "id",
        screen.getPackageName())).performClick();
    // Runs the main-looper work posted by the click, so any dialog or finish shows up before the
    // caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private boolean registered() {
    SharedPreferences prefs = app.getSharedPreferences("MXPreferences", Context.MODE_PRIVATE);
    return prefs.getBoolean(IS_REGISTERED, false);
  }

  @Test
  public void addressIsRegisteredAndTheScreenEnds() throws Exception {
    Activity screen = registrationScreen();
    // The screen's own context is marked online too, since setUp only marked the application.
    Start.connectNetwork(screen);
    register(screen, "reader@example.org");
    // Polls for up to 10 seconds, idling the main looper every 50 ms, until the screen finishes.
    long end = System.currentTimeMillis() + 10000;
    while (!screen.isFinishing() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(screen.isFinishing());
    // Exactly one address reached the server, and it is the one typed.
    assertEquals(1, server.registered().size());
    assertEquals("reader@example.org", server.registered().get(0));
    assertTrue(registered());
  }

  @Test
  public void emptyOrMalformedAddressIsRefused() throws Exception {
    Activity screen = registrationScreen();
    Start.connectNetwork(screen);
    String refusal = app.getString(app.getResources().getIdentifier("text_incorrect_email",
        "string", app.getPackageName()));
    // Both inputs must be refused with the text_incorrect_email message. reset() clears the
    // recorded dialog, so the next round cannot pass on the previous one.
    for (String email : new String[] {"", "not an address"}) {
      register(screen, email);
      AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
      assertNotNull(email, error);
      assertEquals(refusal, shadowOf(error).getMessage().toString());
      assertFalse(screen.isFinishing());
      ShadowAlertDialog.reset();
    }
    assertTrue(server.registered().isEmpty());
    assertFalse(registered());
  }

  @Test
  public void offlineRegisterEndsTheScreenWithoutSending() throws Exception {
    Activity screen = registrationScreen();
    // A null active network makes the screen see the device as offline.
    shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    register(screen, "reader@example.org");
    assertTrue(screen.isFinishing());
    // Offline, the address is only kept: no registering dialog shows on the closing screen.
    assertEquals(null, ShadowDialog.getLatestDialog());
    // Pressing register offline ends the screen but leaves the flag unset.
    assertFalse(registered());
  }
}
