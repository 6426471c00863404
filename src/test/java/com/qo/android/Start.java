package com.qo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import com.qo.android.stubs.RegistrationServer;
import com.qo.android.stubs.UpdateServer;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: runs the program under Robolectric as Android would. Not a test (surefire's default
 * patterns do not match it); the README's {@code ./run [FILE]} runs it.
 *
 * <p>With no file it sends the launcher intent (MAIN/LAUNCHER) to the activity that the manifest
 * names for it. With {@code -Drun.file=FILE} it sends ACTION_VIEW of FILE with the file's MIME type,
 * as another app would ({@code -Drun.content=true} sends it as a content:// URI). Every activity that
 * the program starts inside its own package is started in turn, and a result goes back to the
 * activity that asked for it, until nothing moves. Then it prints the activity that shows, the texts
 * of its visible views, its dialogs and toasts, and saves a picture of the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  private static final PrintStream OUT = System.out;

  /** Activities running, the last one on top; each with the request code it was started for. */
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  private final List<Integer> requestCodes = new ArrayList<>();

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    connectNetwork(app);
    mountStorage(app);
    startServers(app);
    if (Boolean.getBoolean("run.registered")) {
      registeredToday(app);
    }
    Intent intent = startIntent(app);
    OUT.println("start: " + intent);
    if (!launch(app, intent, -1)) {
      throw new AssertionError("could not start " + intent + " (see above)");
    }
    settle(app);
    if (Boolean.getBoolean("run.alarms")) {
      fireAlarms(app);
      settle(app);
    }
    report(app);
  }

  /** The device is online (Robolectric's starts with no connected network). */
  @SuppressWarnings("deprecation")
  public static void connectNetwork(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED));
  }

  /**
   * The local storage is mounted, as on a device; the program hears of it the way it would
   * (ACTION_MEDIA_MOUNTED), since the application was made before the test could mount it.
   */
  public static void mountStorage(Application app) {
    if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
      org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(
          android.os.Environment.MEDIA_MOUNTED);
      app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
          Uri.fromFile(android.os.Environment.getExternalStorageDirectory())));
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The user went through the registration screen today, so it is not due again. */
  public static void registeredToday(Application app) {
    app.getSharedPreferences("MXPreferences", Context.MODE_PRIVATE).edit()
        .putLong("time_register", System.currentTimeMillis()).commit();
  }

  private static UpdateServer updateServer;
  private static RegistrationServer registrationServer;
  private static com.lormelio.mx.stub.MxServiceStub serviceStub;

  /**
   * Starts the stand-ins of the outside servers (stubs/) where the program's settings (the string
   * resources QO_UPDATES_URL and QO_REGISTER_URL) point, once per run.
   */
  public static synchronized void startServers(Application app) throws Exception {
    if (updateServer == null) {
      URL url = new URL(app.getString(app.getResources().getIdentifier("QO_UPDATES_URL", "string",
          app.getPackageName())));
      updateServer = new UpdateServer(System.getProperty("run.latestVersion", "1.0.0"),
          "Update available", "A newer version is ready.").start(url.getPort(), url.getPath());
    }
    if (registrationServer == null) {
      URL url = new URL(app.getString(app.getResources().getIdentifier("QO_REGISTER_URL", "string",
          app.getPackageName())));
      registrationServer = new RegistrationServer().start(url.getPort(), url.getPath());
    }
    if (serviceStub == null) {
      // The remote service's stand-in: the file manager's first screen asks it for its list.
      serviceStub = com.lormelio.mx.stub.MxServiceStub.start(0, java.util.Collections.singletonMap(
          "files", "{\"name\":\"Files online\",\"index\":1,\"available\":true}"));
      System.setProperty(com.lormelio.mx.engine.remote.ServerData.SERVER_PROPERTY,
          serviceStub.getAddress());
    }
  }

  /** Lets the time of the alarms the program set pass: each one goes off once. */
  private void fireAlarms(Application app) throws Exception {
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
      if (alarm.operation != null) {
        OUT.println("alarm goes off: " + shadowOf(alarm.operation).getSavedIntent());
        alarm.operation.send();
      }
    }
  }

  /** Runs the program the way the start works; used by the tests too. Returns the top activity. */
  public static Activity run(Intent intent) throws Exception {
    Start start = new Start();
    Application app = RuntimeEnvironment.getApplication();
    mountStorage(app);
    if (!start.launch(app, intent, -1)) {
      throw new AssertionError("nothing in the program takes " + intent);
    }
    start.settle(app);
    last = start;
    return start.top();
  }

  private static Start last;

  /**
   * Lets the program of the last run go on after a test's own action (an activity that finished
   * hands its result back, one that was started is run) and returns the top activity.
   */
  public static Activity resume() throws Exception {
    last.settle(RuntimeEnvironment.getApplication());
    return last.top();
  }

  /** Runs the program on FILE as another app sends it (see viewIntent); returns the top activity. */
  public static Activity open(File f, String mime) throws Exception {
    return run(viewIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(f), mime));
  }

  public static Intent startIntent(Application app) {
    String file = System.getProperty("run.file");
    if (file == null || file.isEmpty()) {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setPackage(app.getPackageName());
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      return intent;
    }
    File f = new File(file).getAbsoluteFile();
    String name = f.getName();
    String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    Uri uri = Uri.fromFile(f);
    if (Boolean.getBoolean("run.content")) {
      uri = Uri.parse("content://" + app.getPackageName() + ".start" + f.getPath());
      shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
        try {
          return new java.io.FileInputStream(f);
        } catch (java.io.FileNotFoundException e) {
          throw new RuntimeException(e);
        }
      });
    }
    return viewIntent(app, uri, mime);
  }

  /** ACTION_VIEW of a document as another app sends it: to the launcher, whatever the type. */
  public static Intent viewIntent(Application app, Uri uri, String mime) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, mime);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Intent launcher = new Intent(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    launcher.setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
    if (!found.isEmpty()) {
      intent.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
    }
    return intent;
  }

  /** Starts the activity of the program that takes the intent; false when none does. */
  @SuppressWarnings("unchecked")
  private boolean launch(Application app, Intent intent, int requestCode) throws Exception {
    ComponentName component = intent.getComponent();
    if (component == null) {
      Intent query = new Intent(intent);
      query.setPackage(app.getPackageName());
      List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
      if (found.isEmpty()) {
        OUT.println("no activity of the program takes it");
        return false;
      }
      component = new ComponentName(found.get(0).activityInfo.packageName,
          found.get(0).activityInfo.name);
    }
    if (!app.getPackageName().equals(component.getPackageName())) {
      OUT.println("not in the program: " + component.getClassName());
      return false;
    }
    Class<? extends Activity> cls;
    try {
      cls = (Class<? extends Activity>) Class.forName(component.getClassName());
    } catch (ClassNotFoundException e) {
      OUT.println("not in the build: " + component.getClassName());
      return false;
    }
    Intent started = new Intent(intent);
    started.setComponent(component);
    OUT.println("activity started: " + component.getClassName()
        + (requestCode >= 0 ? " (request " + requestCode + ")" : ""));
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, started);
    if (!stack.isEmpty()) {
      stack.get(stack.size() - 1).pause();
    }
    stack.add(controller);
    requestCodes.add(requestCode);
    // On a device the window's first frame comes long before a document is parsed; here the
    // first setup of a viewer is slow, so its loader (one thread, LoaderExecutor) waits for it.
    java.util.concurrent.CountDownLatch firstFrame = new java.util.concurrent.CountDownLatch(1);
    unnamed.LoaderExecutor.startLoader(new Thread(() -> {
      try {
        firstFrame.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }));
    try {
      controller.setup();
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    } finally {
      firstFrame.countDown();
    }
    return true;
  }

  /** Waits until the document loader (one thread, LoaderExecutor) has run what it was given. */
  private static boolean loaderIdle(long until) throws InterruptedException {
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    unnamed.LoaderExecutor.startLoader(new Thread(done::countDown));
    return done.await(Math.max(1, until - System.currentTimeMillis()),
        java.util.concurrent.TimeUnit.MILLISECONDS);
  }

  /** Drains the main looper and the program's own threads, following what it starts. */
  private void settle(Application app) throws Exception {
    long end = System.currentTimeMillis() + Long.getLong("run.timeout", 20000L);
    int quiet = 0;
    while (System.currentTimeMillis() < end && quiet < 5) {
      // Time passes as on a device: frames (layout, drawing) and delayed messages come due.
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      boolean moved = false;
      Activity top = top();
      if (top != null) {
        drawFrame(top);
        ShadowActivity shadow = shadowOf(top);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        if (forResult != null) {
          moved = true;
          // startActivityForResult is recorded among the plain starts too.
          shadow.getNextStartedActivity();
          if (!launch(app, forResult.intent, forResult.requestCode)) {
            OUT.println("started outside the program: " + forResult.intent);
          }
          continue;
        }
        Intent next = shadow.getNextStartedActivity();
        if (next != null) {
          moved = true;
          if (!launch(app, next, -1)) {
            OUT.println("started outside the program: " + next);
          }
          continue;
        }
        if (top.isFinishing()) {
          moved = true;
          finishTop();
          continue;
        }
      }
      Intent service = shadowOf(app).getNextStartedService();
      if (service != null) {
        moved = true;
        startService(app, service);
      }
      if (!moved) {
        quiet++;
        Thread.sleep(100);
        // A document still being parsed on the loader's thread is work in progress, too.
        if (!loaderIdle(end)) {
          break;
        }
      } else {
        quiet = 0;
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Creates and starts a service of the program, as Android would. */
  @SuppressWarnings("unchecked")
  private static void startService(Application app, Intent service) throws Exception {
    ComponentName component = service.getComponent();
    if (component == null || !app.getPackageName().equals(component.getPackageName())) {
      OUT.println("service started outside the program: " + service);
      return;
    }
    OUT.println("service started: " + component.getClassName());
    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
    Robolectric.buildService(cls, service).create().startCommand(0, 1);
  }

  private void finishTop() {
    int i = stack.size() - 1;
    ActivityController<? extends Activity> done = stack.remove(i);
    int requestCode = requestCodes.remove(i);
    Activity activity = done.get();
    ShadowActivity shadow = shadowOf(activity);
    OUT.println("activity finished: " + activity.getClass().getName()
        + " result " + shadow.getResultCode());
    done.pause().stop().destroy();
    if (!stack.isEmpty()) {
      ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
      if (requestCode >= 0) {
        ReflectionHelpers.callInstanceMethod(Activity.class, under.get(), "onActivityResult",
            ClassParameter.from(int.class, requestCode),
            ClassParameter.from(int.class, shadow.getResultCode()),
            ClassParameter.from(Intent.class, shadow.getResultIntent()));
      }
      under.resume();
    }
  }

  private Activity top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
  }

  private void report(Application app) throws Exception {
    Activity top = top();
    if (top == null) {
      OUT.println("no activity shows: the program ended");
      return;
    }
    OUT.println("activity shows: " + top.getClass().getName()
        + (top.isFinishing() ? " (finishing)" : ""));
    OUT.println("title: " + top.getTitle());
    View root = top.getWindow().getDecorView();
    printTexts(root, "  ");
    for (Dialog dialog : shownDialogs()) {
      if (dialog.isShowing()) {
        OUT.println("dialog:");
        printTexts(dialog.getWindow().getDecorView(), "  ");
      }
    }
    NotificationManager notifications =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    for (Notification notification : shadowOf(notifications).getAllNotifications()) {
      OUT.println("notification: " + notification.tickerText + " / "
          + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
    if (ShadowToast.getLatestToast() != null) {
      OUT.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
    File png = new File(System.getProperty("run.png", "target/screen.png"));
    save(top, png);
    OUT.println("screen: " + png.getPath());
  }

  /** The dialogs shown, each once (a dialog shown, hidden and shown again is listed twice). */
  private static java.util.Collection<Dialog> shownDialogs() {
    return new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs());
  }

  private static void printTexts(View view, String indent) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        OUT.println(indent + text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i), indent);
      }
    }
  }

  /**
   * Ends the view animations still pending: no frame has run them here, and a view that fades out
   * as it is hidden (the title bar's progress bars) would still be drawn.
   */
  private static void endAnimations(View view) {
    view.clearAnimation();
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        endAnimations(group.getChildAt(i));
      }
    }
  }

  /** A device draws the window as it changes; Robolectric does not, so a frame is drawn here. */
  private static void drawFrame(Activity top) {
    View root = top.getWindow().getDecorView();
    if (root.getWidth() > 0 && root.getHeight() > 0) {
      root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
          Bitmap.Config.ARGB_8888)));
    }
  }

  private static void save(Activity top, File png) throws Exception {
    View root = top.getWindow().getDecorView();
    int w = root.getWidth() > 0 ? root.getWidth() : 480;
    int h = root.getHeight() > 0 ? root.getHeight() : 800;
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    endAnimations(root);
    root.draw(canvas);
    for (Dialog dialog : shownDialogs()) {
      if (dialog.isShowing()) {
        View d = dialog.getWindow().getDecorView();
        if (d.getWidth() == 0) {
          d.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
              View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
          d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
        d.draw(canvas);
        canvas.restore();
      }
    }
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
