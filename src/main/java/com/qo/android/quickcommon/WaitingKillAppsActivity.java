/*
 * Ends the processes whose pids were saved under the keys "qs", "qw", "qp" and "qpdf", waiting for
 * each to go before the next. The activity form stores the activity manager, shows a progress bar
 * and runs the work on a separate thread through KillAppsFinisher. killWithActivityManager and
 * killAllSaved run the same sequence from static code. The activity manager is held in one static
 * field shared by every path, and the wait step needs it to see whether a process is still
 * running.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;

import java.util.List;

import unnamed.KillAppsFinisher;

public class WaitingKillAppsActivity extends Activity
{
    /**
     * When this is null, the wait loop ends at once after sending the signal.
     */
    private static ActivityManager activityManager = null;

    /**
     * Uses whatever manager an earlier onCreate or killWithActivityManager stored.
     */
    public static void killAllSaved()
    {
        killStoredProcesses();
    }

    private static void killProcessAndWait(int pid)
    {
        // A pid saved by a viewer of this very process is not another app to end: signalling it
        // would end this process, and the wait below would never see it go.
        if (pid == android.os.Process.myPid())
        {
            return;
        }
        // 15 is SIGTERM
        android.os.Process.sendSignal(pid, 15);
        boolean processExists;
        // Polls the running-process list with no pause until the pid no longer appears, so the
        // calling thread stays busy until then.
        do
        {
            processExists = false;
            List<ActivityManager.RunningAppProcessInfo> processes = (activityManager != null) ? activityManager.getRunningAppProcesses() : null;
            if (processes == null)
            {
                break;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes)
            {
                if (process.pid == pid)
                {
                    processExists = true;
                    break;
                }
            }
        }
        while (processExists);
    }

    public static void killWithActivityManager(ActivityManager activityManager)
    {
        WaitingKillAppsActivity.activityManager = activityManager;
        killStoredProcesses();
    }

    private static void killStoredProcesses()
    {
        // -1 means no saved pid, and a failed load leaves it at -1, so that app is skipped.
        int pid = -1;
        try
        {
            pid = StorageHelper.loadPid("qs");
        }
        catch (Exception e)
        {
        }
        if (pid != -1)
        {
            killProcessAndWait(pid);
        }

        pid = -1;
        try
        {
            pid = StorageHelper.loadPid("qw");
        }
        catch (Exception e)
        {
        }
        if (pid != -1)
        {
            killProcessAndWait(pid);
        }

        pid = -1;
        try
        {
            pid = StorageHelper.loadPid("qp");
        }
        catch (Exception e)
        {
        }
        if (pid != -1)
        {
            killProcessAndWait(pid);
        }

        pid = -1;
        try
        {
            pid = StorageHelper.loadPid("qpdf");
        }
        catch (Exception e)
        {
        }
        if (pid != -1)
        {
            killProcessAndWait(pid);
        }
        // Runs only after all four waits have returned.
        StorageHelper.cleanup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stored before the worker thread starts, so the wait loop can see the processes.
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        StorageHelper.init(this, "qo", false);
        setContentView(ResourceHelper.getLayoutId("wait_kill_apps_activity"));
        ProgressBar progressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("file_list_progress"));
        progressBar.setVisibility(View.VISIBLE);
        // The kills run off the UI thread because each wait blocks until its process is gone.
        Thread thread = new Thread(new KillAppsFinisher(this));
        thread.start();
    }
}
