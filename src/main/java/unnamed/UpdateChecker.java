/*
 * Checks an update server and reports the outcome in dialogs or as an UpdateInfo. fetchUpdateInfo
 * builds the URL; fetchWithRetry waits briefly for a connected network and calls fetchUrlOnce;
 * parseUpdateInfo turns the XML body into an UpdateInfo. checkForUpdates and checkUpdates show a
 * progress dialog and run the check on a worker thread. handleUpdateResult fetches, dismisses the
 * progress dialog and posts a result runnable to a view. progressDlg and canceledByUser are static
 * state shared by these paths.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateChecker {
    /**
     * Progress dialog of the latest checkForUpdates call. Each call replaces it, and
     * dismissProgress closes it.
     */
    private static ProgressDialog progressDlg;
    /**
     * Reset by checkForUpdates, set by markCanceledByUser, and read by handleUpdateResult, which
     * shows nothing once it is true.
     */
    static boolean canceledByUser = false;

    /**
     * Performs one GET, appends the body to sb and returns the HTTP status. It returns -1, with
     * nothing appended, when the URL is malformed or an IOException comes before a stream is
     * obtained. A readLine failure keeps the status and leaves a truncated body.
     */
    private static int fetchUrlOnce(String url, StringBuilder sb) {
        HttpURLConnection connection = null;
        try {
            // open a connection for this URL
            URL myUrl = new URL(url);
            connection = (HttpURLConnection) myUrl.openConnection();

            // A timeout surfaces as an IOException, so it becomes -1 and fetchWithRetry retries
            // it.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(10000);
            InputStream inputStream = null;
            try {
                int returnCode = connection.getResponseCode();

                // pick the stream depending on the response code
                if (returnCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                } else {
                    // Error bodies are read too, so sb can hold an error page. A null stream is
                    // skipped below.
                    inputStream = connection.getErrorStream();
                }

                if (inputStream != null) {
                    // Each line gets '\n' appended, including the last line of a body that had no
                    // trailing newline. Bytes are decoded with the platform default charset.
                    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream), PackageReader.CHUNK_SIZE);
                    String s = null;
                    while (true) {
                        try {
                            s = in.readLine();
                            if (s != null) {
                                sb.append(s).append('\n');
                            } else {
                                break;
                            }
                        } catch (IOException ioe) {
                            Log.w("Updates", "Error in readLine:", ioe);
                            break;
                        }
                    }
                }
                return returnCode;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ioe) {
                    }
                }
            }

        } catch (MalformedURLException me) {
            Log.w("Updates", "MalformedURLException: ", me);
            return -1;
        } catch (IOException ie) {
            Log.w("Updates", "IOException", ie);
            return -1;
        }
    }

    /** Fetches the contents of the URL, retrying up to three times.
     * Returns the HTTP response code, or -1 if there is no network connection.
     */
    public static int fetchWithRetry(Context context, String url, StringBuilder sb) {
        // Stays -1, with no request made, if no connected network appears.
        int response = -1;

        // either wait for the connection or move on if it times out
        if (waitForConnection(context)) {
            response = fetchUrlOnce(url, sb);
            //-- allow up to three retries
            int tries = 0;
            // Only -1 is retried, so any real HTTP status, error codes included, ends the loop.
            // The worst case is four requests with three 300 ms pauses. Failed attempts append
            // nothing, so sb holds only the last response's body.
            while ((response == -1) && (tries < 3)) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
                ++tries;
                response = fetchUrlOnce(url, sb);
            }
        }

        return response;

    }

    public static final Dialog createInfoDialog(Context context, int message) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setMessage(message);
        return builder.positiveButton(android.R.string.ok, new OkCancelDialogListener()).build();
    }

    /**
     * Returns null if the feature flag is off or the final status is not 200, -1 included;
     * otherwise it returns the parsed info, possibly only partly filled. auto goes into the query:
     * 0 from handleUpdateResult and 1 from UpdateNotifyTask.
     */
    public static UpdateInfo fetchUpdateInfo(Context context, int auto) {
        if (!FeatureFlags.hasUpdatesCheck) {
            return null;
        }
        StringBuilder sb;
        UpdateInfo info = null;

        String qoPage = context.getString(ResourceHelper.getStringId("QO_UPDATES_URL"));
        String qoQuery = DeviceInfoUtils.buildQueryString(context);

        String url = qoPage + qoQuery;

        url = url + "&auto=" + auto;

        sb = new StringBuilder();
        int responseCode = fetchWithRetry(context, url, sb);

        if (responseCode != 200) {
            return null;
        }

        info = parseUpdateInfo(sb);

        return info;
    }

    /**
     * Parses the XML response of the update server.
     */
    private static UpdateInfo parseUpdateInfo(StringBuilder sb) {
        // lastTag is the latest start-tag name and is cleared at every end tag, so whitespace
        // between elements is not assigned to a field. code, updateReady and registration are
        // always stored. version, updateTitle, updateMessage, url and description are stored only
        // once code 200 and updateReady true have been read. Example: code, then updateReady, then
        // version stores the version; version before updateReady is dropped.
        UpdateInfo info = new UpdateInfo();
        String response = sb.toString();
        boolean parseAddInfo = false;
        KeyValuePair addInfo = null;

        String lastTag = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(response));

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        lastTag = xpp.getName();
                        // Inside addInfo, url text fills the pair's key and description fills its
                        // value. The pair is created only if an update is already known to be
                        // available.
                        if ("addInfo".equals(lastTag)) {
                            if (isUpdateAvailable(info)) {
                                addInfo = new KeyValuePair();
                            }
                            parseAddInfo = true;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String text = xpp.getText();
                        if ("version".equals(lastTag) && isUpdateAvailable(info)) {
                            info.updateVersion = text;
                        }
                        if ("code".equals(lastTag)) {
                            // Non-numeric text throws NumberFormatException, which the outer catch
                            // turns into an early end of parsing.
                            info.code = Integer.parseInt(text);
                        }
                        if ("updateTitle".equals(lastTag) && isUpdateAvailable(info)) {
                            info.updateTitle = text;
                        }
                        if ("updateMessage".equals(lastTag) && isUpdateAvailable(info)) {
                            info.updateMessage = text;
                        }
                        if ("updateReady".equals(lastTag)) {
                            info.updateReady = Boolean.parseBoolean(text);
                        }
                        if ("url".equals(lastTag) && isUpdateAvailable(info)) {
                            if (parseAddInfo == true) {
                                addInfo.key = text;
                            } else {
                                info.url = text;
                            }
                        }
                        if ("description".equals(lastTag) && isUpdateAvailable(info) && parseAddInfo == true) {
                            addInfo.value = text;
                        }
                        if ("registration".equals(lastTag)) {
                            info.registration = text;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("addInfo".equals(xpp.getName())) {
                            if (isUpdateAvailable(info)) {
                                // parseAddInfo is reset whether or not the pair was added, so a
                                // later url goes back to info.url.
                                info.addInfoList.add(addInfo);
                            }
                            parseAddInfo = false;
                        }
                        lastTag = "";
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // Parsing stops at any exception, but the fields read so far are still returned, so
            // this method never yields null.
            Log.w("Updates", "Exception in parsing xml response: ", e);
        }
        return info;
    }

    public static void showNotSupported(Activity context) {
        showNotSupportedDialog(context, null);
    }

    public static void showNotSupportedDialog(Activity context, Action callback) {
        // makes a dialog for "File not supported"
        View content = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("dlg_not_supported"), null);
        content.setMinimumWidth(280);

        (AlertDialogBuilder.of(context).title(ResourceHelper.getStringId("format_not_supported")).view(content).positiveButton(android.R.string.ok, new CallbackClickListener(callback)).build()).show();
    }

    /**
     * With backPressed, the activity finishes right after the dialog is shown, so context must
     * then be an Activity.
     */
    public static void showDialog(Dialog d, boolean backPressed, Context context) {
        d.show();
        if (backPressed) {
            ((Activity) context).finish();
        }
    }

    /**
     * Shows a progress dialog and checks for updates on a worker thread.
     */
    public static void checkForUpdates(View layout, Context context, boolean backPressed) {
        String msg = context.getString(ResourceHelper.getStringId("update_checking"));
        // Falls back to the focused view, then to the window's decor view. Either fallback needs
        // context to be an Activity.
        if (layout == null) {
            layout = ((Activity) context).getCurrentFocus();
        }
        if (layout == null) {
            layout = ((Activity) context).getWindow().getDecorView();
        }
        // Cleared first so that a cancel from an earlier check cannot hide this result.
        canceledByUser = false;
        Thread thread = new Thread(new ApplyViewStateRunnable(layout, context, backPressed));

        progressDlg = ProgressDialog.show(context, null, msg, true, true);
        progressDlg.setOnCancelListener(new CancelThreadOnCancelListener(thread));
        // Started only after progressDlg is assigned and its cancel listener is attached, so a
        // dismissProgress call from the worker closes this dialog.
        thread.start();

        if (layout != null) {
            return;
        }
        handleUpdateResult(layout, context, backPressed);
    }

    static void dismissProgress() {
        if (progressDlg != null) {
            progressDlg.dismiss();
        }
    }

    /**
     * The feature flag picks either a single OK button or OK plus Cancel. Each listener gets
     * backPressed and the activity.
     */
    public static void showCheckUpdatesNotSupported(boolean backPressed, Activity activity) {
        // makes a dialog for "File not supported"
        View content = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("dlg_not_supported"), null);
        content.setMinimumWidth(280);

        (FeatureFlags.hasUpdateDialogByHTC ? AlertDialogBuilder.of(activity).title(ResourceHelper.getStringId("format_not_supported_check_updates")).view(content).positiveButton(android.R.string.ok, new FinishActivityOnClickListener(backPressed, activity)) : AlertDialogBuilder.of(activity).title(ResourceHelper.getStringId("format_not_supported_check_updates")).view(content).positiveButton(android.R.string.ok, new HideKeyboardOnClickListener(activity, backPressed)).negativeButton(android.R.string.cancel, new FinishActivityAltOnClickListener(backPressed, activity))).build().show();
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markCanceledByUser() {
        canceledByUser = true;
        return true;
    }

    /**
     * True only for an active network in state CONNECTED. No connectivity service, no active
     * network, or a state such as CONNECTING gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean retVal = false;

        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connec) {
            retVal = false;
        } else {
            NetworkInfo info = connec.getActiveNetworkInfo();
            if (null == info) {
                retVal = false;
            } else {
                retVal = (NetworkInfo.State.CONNECTED == info.getState());
            }
        }

        return retVal;
    }

    /**
     * code is the value from the body's code element, not the HTTP status.
     */
    public static final boolean isUpdateAvailable(UpdateInfo info) {
        // ready to use..
        return info.code == 200 && info.updateReady;
    }

    /** Waits briefly for the active network to become connected.
     *
     * @return true if the active network is connected
     */
    private static boolean waitForConnection(Context context) {
        // Checks up to five times, pausing 100 ms and fetching the network info again after each
        // unconnected check, so it waits about half a second at most. The info fetched after the
        // fifth pause is not checked, and if the active network vanishes the result is false.
        // Example: a network connected at the third check returns true after two pauses.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active != null) {
            int count = 0;
            NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;
            while (count < 5) {
                state = active.getState();

                if (state == NetworkInfo.State.CONNECTED) {
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                }
                ++count;
                active = cm.getActiveNetworkInfo();
                if (active == null) {
                    break;
                }
            }

            return (state == NetworkInfo.State.CONNECTED);
        }

        return false;
    }

    static void handleUpdateResult(View layout, Context context, boolean backPressed) {
        // Blocks on the network fetch with auto 0. The progress dialog is dismissed whatever the
        // outcome.
        UpdateInfo info = fetchUpdateInfo(context, 0);
        dismissProgress();
        if (!canceledByUser) {
            if (info != null) {
                if (isUpdateAvailable(info)) {
                    if (layout != null) {
                        layout.post(new ShowUpdateInfoRunnable(context, info, backPressed));
                    } else {
                        showDialog(new UpdateDialogHelper(context, true, info).dialog, backPressed, context);
                    }
                } else {
                    if (layout != null) {
                        layout.post(new ShowNoUpdatesRunnable(context, backPressed));
                    } else {
                        layout = ((Activity) context).getCurrentFocus();
                        //if we have "back" button on home screen in landscape,
                        // then context.getCurrentFocus returns NULL,
                        //so if the returned value is null - just go on.
                        if (layout != null) {
                            layout.post(new ShowNoUpdatesAltRunnable(context, backPressed));
                        }
                    }
                }
            } else if (layout != null) {
                // Reached when info is null: a failed request, a non-200 status or the feature
                // flag off. Without a view, the error runnable is dropped if nothing has focus.
                layout.post(new ShowUpdateErrorTask(context, backPressed));
            } else {
                layout = ((Activity) context).getCurrentFocus();
                if (layout != null) {
                    layout.post(new ShowUpdateErrorAltTask(context, backPressed));
                }
            }
        }
    }


    /**
     * Spawns a thread that checks if updates are available.
     *
     * @param silentCheck true if no messagebox is shown when the server cannot be contacted
     */
    public static void checkUpdates(boolean silentCheck, Activity context) {

        final SearchKeyListener cancelListener = new SearchKeyListener();

        if (! isNetworkConnected(context)) {
            // When offline, a silent check shows nothing, starts no worker and leaves the
            // timestamp unchanged.
            if ( ! silentCheck) {
                Dialog d = createInfoDialog(context,
                        ResourceHelper.getStringId("can_not_contact_server_for_updates"));
                d.setOnKeyListener(cancelListener);
                d.show();
            }
        } else {
            ProgressDialog progress = null;

            // Otherwise progress stays null, and the worker receives no dialog.
            if ( FeatureFlags.hasUpdateProgressShowing || ! silentCheck) {
                String waitMsg = context.getString(ResourceHelper.getStringId("update_checking"));
                progress = ProgressDialog.show(context, null, waitMsg, true, true);
            }

            // start a worker thread to check for updates
            UpdateCheckThread worker = new UpdateCheckThread(context, silentCheck, progress, cancelListener);
            if (progress != null) {
                progress.setOnCancelListener(new ProgressCancelListener(progress, worker));
            }
            worker.start();

            // update the time-stamp
            StartupUpdatesReceiver receiver = StartupUpdatesReceiver.getInstance();
            // Saved when the worker starts, not when it ends, so it marks the attempt whatever the
            // outcome.
            receiver.updateTime = new Date().getTime();
            receiver.savePreferences(context);
        }

    }

}
