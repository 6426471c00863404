/*
 * Routes a launch intent to the right screen and reacts to what child screens return. View intents
 * open their document through the DocumentOpener in handler, sometimes after a registration
 * screen; every other action starts the file picker. Results arrive in onActivityResult, which
 * opens a document, passes a result back to the caller, or finishes. activityDepth rises with each
 * result and falls with each pause, and onResume restarts the picker when it drops to zero.
 * handler must be created before startCustomActivity runs, because the view path uses it.
 */
package com.qo.android.lormelio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import unnamed.DeviceInfoUtils;
import unnamed.DispatchStarter;
import unnamed.DocumentOpener;
import unnamed.EditingMode;
import unnamed.EulaDialog;
import unnamed.FeatureFlags;
import unnamed.FileStorageUtils;
import unnamed.FinishActivityRunnable;
import unnamed.FinishDispatcherRunnable;
import unnamed.GridSizeProvider;
import unnamed.HomeLauncher;
import unnamed.MimeTypes;
import unnamed.OpenDocumentRunnable;
import unnamed.OpenFileListRunnable;
import unnamed.RegistrationCheckThread;
import unnamed.UpdateDialogHelper;

/**
 * startDispatch runs the same startup sequence that onCreate runs when showEulaIfNeeded returns
 * true.
 */
public class LormelioDispatcherBase extends Activity implements DispatchStarter {
  /**
   * Stays null until startDispatch or onCreate's guarded block creates it; onDestroy checks for
   * null, but onActivityResult uses it directly.
   */
  public DocumentOpener handler;
  /**
   * Set when a GET_CONTENT launch comes from another package, or from no caller that requested a
   * result; it is passed to the file picker and also goes into its metadata.
   */
  protected boolean modeExternalPicker;
  /**
   * Set for any GET_CONTENT launch; in picker mode a chosen file is returned as a URI result
   * instead of being opened.
   */
  protected boolean modePicker;
  /**
   * Starts at 1 and is decremented in onPause and incremented in onActivityResult. Example: the
   * picker launch pauses this activity (0), the picker's result arrives (1), and onResume then
   * does nothing.
   */
  private int activityDepth = 1;
  /**
   * Passed to launchFilePicker on the first picker start only; startCustomActivity clears it
   * afterwards.
   */
  private boolean newTaskLaunch = false;

  /** {@inheritDoc} */
  @Override
  public final void startDispatch() {
    Intent intent = getIntent();
    newTaskLaunch = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK;

    FileStorageUtils.initStoragePrefixes(this);
    StorageHelper.init(this, "qo", false);
    String action = intent.getAction();
    handler = new DocumentOpener(this);

    // handler is assigned first because the view branch of startCustomActivity calls
    // handler.openIntentDocument.
    startCustomActivity(action, intent);

    // Schedule the update check service (interval of one hour).
    if (FeatureFlags.hasStartCheckUpdatesOnlyOnStartApplication) {
      if (StartupUpdatesReceiver.getInstance().isUpdateServiceDue(this)) {
        StartupUpdatesReceiver.scheduleRepeatingAlarm(this, 3600000);
        StartupUpdatesReceiver.getInstance().setUpdateServiceTime(this, new Date().getTime());
      }
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode,
      Intent intent) {
    // Counterpart of the decrement in onPause; it runs before onResume, so returning from a child
    // keeps the depth above zero.
    activityDepth++;
    // 8 is the request code used to start the registration screen
    if (requestCode == 8) {
      // A null result intent counts as not asking to register to the home screen.
      boolean saveRegistrationData =
          intent == null ? false : intent.getBooleanExtra(
              "register_to_homescreen", false);
      if (saveRegistrationData) {
        Intent regIntent = new Intent();
        regIntent.putExtras(intent);

        regIntent.setClassName(this.getPackageName(),
            FeatureFlags.hasStaticActionBar ? "com.lormelio.mx.tablet.FileManagerActivity"
                : "com.lormelio.mx.home_screen.HomeActivity");

        startActivity(regIntent);
        finish();
      } else {
        // Registration was shown instead of the document, so the deferred document is opened now.
        handler.openIntentDocument();
      }

    } else {
      final String path = UpdateDialogHelper.getOutputPath(intent);
      // A null result intent finishes on RESULT_OK, or on cancel in picker mode; a cancel outside
      // picker mode keeps this activity alive.
      if (requestCode == 1) {
        if (intent == null) {
          if (resultCode == RESULT_OK) {
            finish();
          }
          if (resultCode == RESULT_CANCELED && modePicker) {
            finish();
          }
        } else if (path != null) {
          // Result code 1 is passed back unchanged with the child's intent.
          if (resultCode == 1) {
            setResult(1, intent);
            finish();
          } else if (modePicker) {
            intent = new Intent();

            Uri uri = Uri.parse(FileStorageUtils.toInternalPath(path));

            if (uri.getScheme() == null || uri.getScheme().length() == 0) {
              uri =
                  Uri.parse("file://" + FileStorageUtils.toInternalPath(path));
            }

            intent.setDataAndType(uri, MimeTypes.getMimeTypeFromName(path));
            setResult(RESULT_OK, intent);
            finish();
          } else {
            handler.openDocument(path, 2, intent);
          }
        } else {
          finish();
        }
      } else if (requestCode != 2
          && requestCode != 4) {
        if (requestCode == 3) {
          if (resultCode == 1) {
            handler.openDocument(path, 3,
                intent);
          } else if (resultCode == 3) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
              String filePath = bundle.getString("documentPath");
              handler.openDocument(filePath, 3, intent);
            }
          } else if (resultCode >= -10006 && resultCode <= -10001) {
            // Codes -10001..-10006 are passed back to the caller
            this.setResult(resultCode, intent);
            this.finish();
          } else {
            // Any other result for request 3 runs the cleanup, which finishes this activity.
            handler.runWithCleanup(requestCode, new FinishActivityRunnable(
                this));
          }
        }
      } else {
        // Codes 3 and 4 open documentPath and return; if there are no extras, control falls
        // through to the finishing logic below.
        if (resultCode == 3) {
          Bundle bundle = intent.getExtras();
          if (bundle != null) {
            String filePath = bundle.getString("documentPath");
            handler.openDocument(filePath, 2,
                intent);
            return;
          }
        }
        if (resultCode == 4) {
          Bundle bundle = intent.getExtras();
          if (bundle != null) {
            String exitFeedback =
                bundle.getString("exitFeedback");
            Toast toast =
                Toast.makeText(getApplicationContext(), exitFeedback,
                    Toast.LENGTH_SHORT);
            toast.show();
            String filePath = bundle.getString("documentPath");

            handler.openDocument(filePath, 2,
                intent);
            return;
          }
        }

        // Code 2 only shows its feedback message and then continues to the shared finishing logic.
        if (resultCode == 2) {
          Bundle bundle = intent.getExtras();
          if (bundle != null) {
            String exitFeedback =
                bundle.getString("exitFeedback");
            Toast toast =
                Toast.makeText(getApplicationContext(), exitFeedback,
                    Toast.LENGTH_SHORT);
            toast.show();
          }
        }
        if (FeatureFlags.hasMXFilePicker) {
          handler.runWithCleanup(requestCode, new FinishDispatcherRunnable(
              LormelioDispatcherBase.this));
        } else {
          // The spinner works only because onCreate requested FEATURE_INDETERMINATE_PROGRESS.
          getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
              Window.PROGRESS_VISIBILITY_ON);
          // Result 1 opens the returned path; any other result reopens the file list.
          if (resultCode == 1) {
            handler.runWithCleanup(requestCode, new OpenDocumentRunnable(this,
                path, intent));
          } else {
            handler.runWithCleanup(requestCode, new OpenFileListRunnable(this));
          }
        }
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EditingMode.setEditingFromIntent(this);
    getString(ResourceHelper.getStringId("APP_VERSION_LORMELIO"));

    // Has to be requested before any content is set, or the later setFeatureInt call has no
    // effect.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    // When this returns false, nothing is dispatched here and handler stays null until
    // startDispatch runs.
    if (EulaDialog.showEulaIfNeeded(this)) {
      Intent intent = getIntent();
      newTaskLaunch = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK;

      FileStorageUtils.initStoragePrefixes(this);
      StorageHelper.init(this, "qo", false);
      String action = intent.getAction();
      handler = new DocumentOpener(this);

      startCustomActivity(action, intent);

      // Schedule the update check service (interval of one hour).
      if (FeatureFlags.hasStartCheckUpdatesOnlyOnStartApplication) {
        if (StartupUpdatesReceiver.getInstance().isUpdateServiceDue(this)) {
          StartupUpdatesReceiver.scheduleRepeatingAlarm(this, 3600000);
          StartupUpdatesReceiver.getInstance().setUpdateServiceTime(this, new Date().getTime());
        }
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void onDestroy() {
    // Cleanup with code 2 runs only when the activity is really ending, not when the system
    // destroys it for a configuration change.
    if (this.isFinishing() && handler != null) {
      handler
          .runWithCleanup(2, null);
    }
    super.onDestroy();
  }

  /** {@inheritDoc} */
  @Override
  protected void onPause() {
    super.onPause();

    activityDepth--;
  }

  /** {@inheritDoc} */
  @Override
  protected void onResume() {
    super.onResume();

    // A depth of zero or less means the activity was paused more often than results came back, so
    // no child is in front.
    if (activityDepth <= 0) {
      final Intent intent = getIntent();

      // A view launch has no picker to return to, so the activity just finishes.
      if (Intent.ACTION_VIEW.equals(intent.getAction())) {
        finish();
      } else {
        /*
         * No child activity is active: start the file picker again.
         */
        if (EulaDialog.showEulaIfNeeded(this)) {
          Log.error("QO dispatch: emergency start of file picker");

          /*
           * The activity depth is reset so that the picker is not
           * started again on the next resume.
           */

          UpdateDialogHelper.launchFilePicker(this,
              FeatureFlags.hasQOAllFilesList ?
                  MimeTypes.getSupportedExtensions() : MimeTypes.getOfficeAndTextExtensions(),
                  null, false, false);
          activityDepth = 1;
        }
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void onStop() {
    super.onStop();

  }

  /**
   * Starts the correct activity based on the action and intent.
   * 
   * @param action the action of the launching intent
   * @param intent the launching intent
   */
  protected void startCustomActivity(String action, Intent intent) {
    if (Intent.ACTION_GET_CONTENT.equals(action)) {
      modePicker = true;

      // getCallingPackage is null when the caller did not request a result, so that case also
      // counts as external.
      if (!this.getPackageName().equals(this.getCallingPackage())) {
        modeExternalPicker = true;
      }
    }

    if (Intent.ACTION_VIEW.equals(action)) {
      if (FeatureFlags.hasRegistrationScreen
          && HomeLauncher.isRegistrationShown(this)) {
        // Registration is shown only when it is due and the intent does not opt out with
        // register_do_not_show.
        if (StartupUpdatesReceiver.getInstance().isRegistrationDue(this)
            && !intent.getBooleanExtra(
                "register_do_not_show", false)) {
          Intent regIntent = new Intent(intent);

          // The platform rejects a launch that both forwards a result and requests its own, so the
          // forward flag is cleared.
          regIntent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_FORWARD_RESULT));

          regIntent.setClassName(this.getPackageName(),
              "com.lormelio.mx.register.RegisterActivity");
          regIntent.putExtra("register_auto_start", true);

          // Returning skips openIntentDocument; request code 8 in onActivityResult opens the
          // document afterwards.
          startActivityForResult(regIntent, 8);
          return;
        }
      }

      // The default of true means the check runs only when the preference is stored as false.
      if (!GridSizeProvider.getPreferenceBoolean(this,
          "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", true)) {
        final String email =
            GridSizeProvider.getPreferenceString(this,
                "com.lormelio.preferences.key.REGISTER_EMAIL", null);

        if (email != null) {
          StringBuilder urlString = null;

          String url = null;
          // URLEncoder escapes the address, for example "a+b@x" becomes "a%2Bb%40x"; an encoding
          // failure leaves url null.
          try {
            url =
                getString(ResourceHelper.getStringId("QO_REGISTER_URL"))
                    + DeviceInfoUtils.buildQueryString(this)
                    + "?email="
                    + URLEncoder.encode(email, "UTF-8");
          } catch (UnsupportedEncodingException e) {
          }
          urlString = new StringBuilder();
          RegistrationCheckThread checkThread =
              new RegistrationCheckThread(this, this, url, urlString);

          // The check runs on its own thread, so the document opens below without waiting for it.
          checkThread.start();
        }
      }

      handler.openIntentDocument();
    } else {
      Bundle metaData = null;

      try {
        // The manifest metadata of this activity; a lookup failure is logged and leaves metaData
        // null.
        metaData =
            getPackageManager().getActivityInfo(getComponentName(),
                PackageManager.GET_META_DATA).metaData;
        if (metaData != null) {
          // enablePremier is added to the launch intent only when the manifest declares metadata.
          getIntent().putExtra("enablePremier", FeatureFlags.hasPremierPDF);
        }
      } catch (Exception e) {
        Log.error("getPackageInfo: ", e);
      }

      if (modeExternalPicker) {
        if (metaData == null) {
          metaData = new Bundle();
        }
        metaData.putBoolean("modeExternalPicker", true);
      }
      if (metaData == null) {
        metaData = new Bundle();
      }
      // firstLaunch is always set, so a fresh bundle is created when neither the manifest nor
      // picker mode supplied one.
      metaData.putBoolean("firstLaunch", true);

      UpdateDialogHelper.launchFilePicker(this,
          FeatureFlags.hasQOAllFilesList ?
              MimeTypes.getSupportedExtensions() : MimeTypes.getOfficeAndTextExtensions(),
              metaData,
              modeExternalPicker, newTaskLaunch);
      // Later picker starts from onResume pass false for the new-task argument anyway.
      newTaskLaunch = false;
    }
  }
}
