/*
 * Tests the menu path to the update check. The launcher is run and must land on
 * FileSystemListActivity. Its "check_for_updates" toolbox item is then clicked through
 * QOToolboxClickListener. The main looper is pumped every 50 ms for up to 15 s until a finished
 * AlertDialog shows, and that dialog's text is returned. Each test serves a version, or none, and
 * compares the text with the server's message or a string resource.
 */
package com.qo.android.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qo.android.Start;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.stubs.UpdateServer;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The second way to the update check: the file manager's "check for updates" (its first screen's toolbox
 * item) asks the update URL through UpdateChecker and says what it found.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateMenuTest {

  private Application app;
  private UpdateServer server;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    Start.connectNetwork(app);
  }

  @After
  public void tearDown() {
    if (server != null) {
      server.stop();
    }
  }

  private void serve(String latestVersion) throws Exception {
    URL url = new URL(app.getString(app.getResources().getIdentifier("QO_UPDATES_URL", "string",
        app.getPackageName())));
    server = new UpdateServer(latestVersion, "Version " + latestVersion, "Get it now")
        .start(url.getPort(), url.getPath());
  }

  /**
   * Expected texts are resolved by resource name, so they follow the app's own strings.
   */
  private String string(String name) {
    return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
  }

  /** Starts the launcher, picks "check for updates" on the first screen; returns what it says. */
  private CharSequence checkForUpdates() throws Exception {
    Intent launcher = Start.startIntent(app);
    Activity first = Start.run(launcher);
    assertEquals("com.lormelio.mx.FileSystemListActivity", first.getClass().getName());
    // Start.connectNetwork is applied again, this time on the activity and not only on the
    // application.
    Start.connectNetwork(first);
    // Clearing earlier dialogs makes getLatestAlertDialog return only one shown after this click.
    ShadowAlertDialog.reset();
    ((QOToolboxClickListener) first).onToolboxItemClicked(
        app.getResources().getIdentifier("check_for_updates", "id", app.getPackageName()));
    long end = System.currentTimeMillis() + 15000;
    AlertDialog shown = null;
    while (System.currentTimeMillis() < end) {
      // Idling on each round processes anything posted back to the main thread since the last
      // round.
      shadowOf(Looper.getMainLooper()).idle();
      AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
      // A ProgressDialog is itself an AlertDialog, so without this test it could be taken for the
      // result.
      if (latest != null && latest.isShowing() && !(latest instanceof android.app.ProgressDialog)) {
        shown = latest;
        break;
      }
      Thread.sleep(50);
    }
    assertNotNull("the check says what it found", shown);
    // The dialog's own TextView with id update_message is preferred; if there is none, the plain
    // dialog message is used.
    TextView message = shown.findViewById(app.getResources().getIdentifier("update_message", "id",
        app.getPackageName()));
    return message != null ? message.getText() : shadowOf(shown).getMessage();
  }

  @Test
  public void newerVersionIsOffered() throws Exception {
    serve("1.1.0");
    // "Get it now" is the third argument that serve passes to UpdateServer.
    assertEquals("Get it now", checkForUpdates().toString());
  }

  @Test
  public void upToDateSaysSo() throws Exception {
    serve("1.0.0");
    assertEquals(string("no_updates"), checkForUpdates().toString());
  }

  @Test
  public void serverThatDoesNotAnswerEndsInTheErrorMessage() throws Exception {
    // No server is started, so the check has to end in the can't-contact message within the 15 s.
    assertEquals(string("can_not_contact_server_for_updates"), checkForUpdates().toString());
  }
}
