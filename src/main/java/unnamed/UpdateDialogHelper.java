/*
 * Builds the update-notice dialog and the setup for launching the external file picker. The
 * three-argument constructor creates an AlertDialog and passes itself to each button listener;
 * openUpdateUrl takes such a helper and dismisses its dialog. The static picker methods branch on
 * FeatureFlags. createPickerArguments fills a Bundle whose keys differ per picker type,
 * launchFilePicker either hands off to HomeLauncher or starts the HTC picker activity, and
 * getOutputPath reads the chosen path back from the result Intent.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Helper tool to construct and callback some standard dialogs
 */
public final class UpdateDialogHelper
{

  /**
   * Set only by the three-argument constructor. After the no-argument constructor it stays null,
   * so such a helper must not be passed to openUpdateUrl.
   */
  public Dialog dialog;


  public UpdateDialogHelper()
  {
  }


  /**
   * Builds the dialog but does not show it; callers show it through dialog. isFatal selects an OK
   * and Cancel pair; otherwise there are three buttons, for check now, check never and check
   * later.
   */
  public UpdateDialogHelper(final Context pContext, final boolean isFatal, final UpdateInfo pInfo)
  {
    // The title falls back to the app_name1 string when the update carries no title of its own.
    String pAppName = pContext.getString(ResourceHelper.getStringId("app_name1"));
    if (pInfo.updateTitle != null)
    {
      pAppName = pInfo.updateTitle;
    }

    final StartupUpdatesReceiver lUpdateReceiver = StartupUpdatesReceiver.getInstance();
    final View lView = LayoutInflater.from(pContext).inflate(ResourceHelper.getLayoutId("dlg_update"), null);
    lView.setMinimumWidth(280);

    // Without an update message, the text view keeps whatever text the dlg_update layout gives it.
    if (pInfo.updateMessage != null)
    {
      final TextView lTextView = (TextView) lView.findViewById(ResourceHelper.getViewId("update_message"));
      lTextView.setText(pInfo.updateMessage);
    }

    if (isFatal)
    {
      dialog = new AlertDialog.Builder(pContext)
        .setView(lView)
        .setTitle(pAppName)
        .setIcon(ResourceHelper.getDrawableId("qo"))
        .setNegativeButton(android.R.string.cancel, new UpdateCancelListener(this))
        .setPositiveButton(android.R.string.ok, new UpdateDialogListener(this, pContext, pInfo, lUpdateReceiver))
        .create();
    }
    else
    {
      dialog = new AlertDialog.Builder(pContext)
        .setView(lView)
        .setTitle(pAppName)
        .setIcon(ResourceHelper.getDrawableId("qo"))
        .setPositiveButton(ResourceHelper.getStringId("checknow"), new UpdateClickListener(this, pContext, pInfo, lUpdateReceiver))
        .setNegativeButton(ResourceHelper.getStringId("checknever"), new CheckNeverClickListener(this, pContext, lUpdateReceiver, pInfo))
        .setNeutralButton(ResourceHelper.getStringId("checklater"), new UpdateDialogClickListener(this, pContext, lUpdateReceiver))
        .create();
    }
  }


  /**
   * Builds the extras for the file picker. The root path defaults to the external storage
   * directory. The filter is a String array.
   */
  public static Bundle createPickerArguments(final Activity pActivity, final ArrayList<String> pExtensions)
  {
    // The app-name key tests only the MX flag, while the branch below tests HTC first. So with
    // both flags set, the name comes from app_name1 but the HTC branch fills the filter and the
    // root.
    final Bundle pArgs = new Bundle();
    if (FeatureFlags.hasMXFilePicker)
    {
      pArgs.putString("application_name", pActivity.getString(ResourceHelper.getStringId("app_name1")));
    }
    else
    {
      pArgs.putString("application_name", "OfficePicker");
    }
    pArgs.putInt("viewType", 0);
    pArgs.putBoolean("showPath", true);
    pArgs.putString("title", pActivity.getString(ResourceHelper.getStringId("PICKER_TITLE")));
    // Default root; only the HTC branch can replace it.
    String lRootPath = Environment.getExternalStorageDirectory().getPath();
    if (FeatureFlags.hasHTCFilePicker)
    {
      pArgs.putInt("selectionType", 0);
      pArgs.putStringArray("filter", pExtensions.toArray(new String[pExtensions.size()]));
      // Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison.
      // Below level 6 the reflective lookup is skipped.
      if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 6)
      {
        try
        {
          final String RootSettingsClass = "com.qo.android.htc.RootSettings";
          // The class is loaded by name at run time. A missing class, a failing getRoot or a
          // non-String result all land in the catch, which logs the error and keeps the external
          // storage root.
          final Class<?> cls = Class.forName(RootSettingsClass);
          final Object rs = cls.newInstance();
          final Method method = cls.getDeclaredMethod("getRoot");
          final Object rootPath = method.invoke(rs);
          lRootPath = (String) rootPath;
        }
        catch (final Throwable t)
        {
          Log.error("RootSettings", t);
        }
      }
    }
    else if (FeatureFlags.hasMXFilePicker)
    {
      // This branch sets no selectionType. It passes about, help, register and updates values
      // instead, and each URL gets the same DeviceInfoUtils query string appended.
      pArgs.putStringArray("filter", pExtensions.toArray(new String[pExtensions.size()]));
      String lVersionName = DeviceInfoUtils.getAppVersionString(pActivity);
      lVersionName = DeviceInfoUtils.stripVersionPrefix(lVersionName, pActivity);
      pArgs.putString("com.lormelio.android.AboutVersion", lVersionName);
      pArgs.putString("com.lormelio.android.HelpURL", pActivity.getString(ResourceHelper.getStringId("QO_HELP_URL")) + DeviceInfoUtils.buildQueryString(pActivity));
      pArgs.putString("com.lormelio.android.RegisterURL", pActivity.getString(ResourceHelper.getStringId("QO_REGISTER_URL")) + DeviceInfoUtils.buildQueryString(pActivity));
      pArgs.putString("com.lormelio.android.UpdatesURL", pActivity.getString(ResourceHelper.getStringId("QO_UPDATES_URL")) + DeviceInfoUtils.buildQueryString(pActivity));
      String lAboutInfo = pActivity.getString(ResourceHelper.getStringId("APACHE_INFO"));
      // The notice is APACHE_INFO, ICU_INFO and LICENSE_INFO joined by newlines.
      lAboutInfo += '\n' + (pActivity.getString(ResourceHelper.getStringId("ICU_INFO")));
      lAboutInfo += '\n' + (pActivity.getString(ResourceHelper.getStringId("LICENSE_INFO")));
      pArgs.putString("com.lormelio.android.AboutNotice", lAboutInfo);
    }
    else
    {
      pArgs.putInt("selectionType", 0);
      pArgs.putStringArray("filter", pExtensions.toArray(new String[pExtensions.size()]));
    }
    pArgs.putString("no_file_found_text", pActivity.getString(ResourceHelper.getStringId("NO_FILES_WERE_FOUND_ON_DEVICE")));
    pArgs.putString("root_path", lRootPath);

    return pArgs;
  }


  /**
   * Returns the first entry of the output string-array extra, or null when the Intent is null, has
   * no such extra, or the array is empty.
   */
  public static String getOutputPath(final Intent pData)
  {
    if (pData != null)
    {
      final String[] outputArray = pData.getStringArrayExtra("output");
      if ((outputArray != null) && (outputArray.length > 0))
      {
        return outputArray[0];
      }
    }

    return null;
  }


  /**
   * With the MX picker, or the file manager built in, the home launcher is opened and pArgs and
   * pSplash are not used. Otherwise only the HTC picker is supported, and any other setup throws.
   */
  public static void launchFilePicker(final Activity pActivity, final ArrayList<String> pExtensions, final Bundle pArgs, boolean pStartWithoutANR, boolean pSplash)
  {
    // The built-in file manager (hasMXInternal) is the picker as well.
    if (FeatureFlags.hasMXFilePicker || FeatureFlags.hasMXInternal)
    {
      HomeLauncher.launchHome(pActivity, pStartWithoutANR, pExtensions);
    }
    else
    {
      final Intent lIntent = new Intent();

      if (pSplash)
      {
        lIntent.putExtra("splash", true);
      }

      if (FeatureFlags.hasHTCFilePicker)
      {
        lIntent.setClassName(pActivity.getPackageName(), "com.qo.android.htc.HTCFileManager");
        lIntent.putExtras(UpdateDialogHelper.createPickerArguments(pActivity, pExtensions));
        lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      }
      else
      {
        throw new UnsupportedOperationException("incorrect file picker requested");
      }
      if (pStartWithoutANR)
      {
        // Only reached with hasHTCFilePicker true, since every other case threw above, so the
        // action set here is ACTION_PICK.
        lIntent.setAction(FeatureFlags.hasHTCFilePicker ? Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT);
      }
      // Added after the generated picker arguments, so any key in pArgs replaces the same key from
      // createPickerArguments.
      if (pArgs != null)
      {
        lIntent.putExtras(pArgs);
      }
      // A finishing activity starts nothing. The result comes back with request code 10000 for a
      // PdfActivity and 1 otherwise.
      if (!pActivity.isFinishing())
      {
        pActivity.startActivityForResult(lIntent, ((pActivity instanceof PdfActivity) ? 10000 : 1));
      }
    }
  }


  /**
   * Opens the update page, tells the receiver about it and closes the dialog.
   */
  static void openUpdateUrl(final UpdateDialogHelper pHelper, final Context pContext, final String pUrl, final StartupUpdatesReceiver pUpdateReceiver, final String pValue)
  {
    // If no app handles the view Intent, startActivity throws before the receiver or the dialog is
    // touched. pHelper must come from the three-argument constructor: with a null dialog, the
    // dismiss throws after the page has been opened and the receiver updated.
    final Intent lIntent = new Intent();
    lIntent.setAction(Intent.ACTION_VIEW);
    lIntent.setData(Uri.parse(pUrl));
    pContext.startActivity(lIntent);
    pUpdateReceiver.setNeedUpdate(pValue, pContext);
    pHelper.dialog.dismiss();
  }

}
