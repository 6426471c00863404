/*
 * Keeps update state in the "MXPreferences" preferences: the version that needs updating, the last
 * check time and the last service time. The in-memory copies reload whenever they still hold their
 * defaults, "0.0.0" or 0. The due checks compare a stored wall-clock time plus one day with now. A
 * static instance is shared through getInstance, and each construction replaces it, including the
 * system's for a broadcast. onReceive reloads the stored values and, unless the feature flag
 * forbids it, schedules a repeating alarm.
 */
package com.qo.android.updates;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.qo.logger.Log;

import java.util.Date;

import unnamed.FeatureFlags;
import unnamed.GridSizeProvider;

public class StartupUpdatesReceiver extends BroadcastReceiver {

    private String needUpdateVersion = "0.0.0";
    public long updateTime = 0l;
    private long updateServiceTime = 0l;

    private static StartupUpdatesReceiver instance = null;

    public StartupUpdatesReceiver() {
        instance = this;
    }

    public synchronized static StartupUpdatesReceiver getInstance() {
        if (instance == null)
            instance = new StartupUpdatesReceiver();
        return instance;
    }

    /**
     * The alarm wakes the device periodInMs after now on the elapsed-realtime clock, then repeats
     * every 86,400,000 ms whatever periodInMs was. An equal PendingIntent replaces an earlier
     * alarm.
     */
    public static void scheduleRepeatingAlarm(Context ctx, int periodInMs) {
        Intent intent = new Intent(ctx, RepeatingAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        long firstTime = SystemClock.elapsedRealtime();
        firstTime += periodInMs;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 1000L * 60 * 60 * 24, pendingIntent);
    }

    /**
     * Check elapsed time since last registration was attempted.
     * 
     * @return true if no registration time is stored or at least one day has passed since it
     */
    public static boolean isRegistrationDue(Activity context) {
        long newTime = new Date().getTime();
        long regTime = GridSizeProvider.getPreferences(context, "MXPreferences").getLong("time_register", 0l);
        // 0 means no registration was stored. Otherwise, for a registration at time T, it is due
        // from T + 86,400,000 ms on. The value is read from storage on every call.
        if (regTime == 0)
            return true;
        return (regTime + (24l * 60 * 60 * 1000)) <= newTime;
    }

    /**
     * Cancel notification
     * 
     * @param context
     */
    public static void cancelNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NotifyingService.MOOD_NOTIFICATIONS);
    }

    private void loadPreferences(Context context) {
        SharedPreferences preferences = GridSizeProvider.getPreferences(context, "MXPreferences");
        needUpdateVersion = preferences.getString("need_update", "0.0.0");
        updateTime = preferences.getLong("time_update", 0l);
        updateServiceTime = preferences.getLong("time_update_service", 0l);
    }

    public final String getNeedUpdate(Context context) {
        // If the stored value is also "0.0.0", storage is read on every call.
        if ("0.0.0".equals(needUpdateVersion))
            loadPreferences(context);
        return needUpdateVersion;
    }

    /**
     * All three values are written together, so any in-memory default overwrites what was stored.
     * Failures are logged, not thrown.
     */
    public final void savePreferences(Context context) {
        try {
            SharedPreferences preferences = GridSizeProvider.getPreferences(context, "MXPreferences");
            SharedPreferences.Editor ed = preferences.edit();
            ed.putString("need_update", needUpdateVersion);
            ed.putLong("time_update", updateTime);
            ed.putLong("time_update_service", updateServiceTime);
            ed.commit();
        } catch (Throwable t) {
            Log.error(t);
        }
    }

    public final void setUpdateServiceTime(Context context, long updateServiceTime) {
        this.updateServiceTime = updateServiceTime;
        this.savePreferences(context);
    }

    public final void setNeedUpdate(String needUpdateVersion, Context context) {
        // Loading first fills updateTime and updateServiceTime from storage before they are saved
        // with the new version. The notice is then cancelled.
        if ("0.0.0".equals(this.needUpdateVersion))
            loadPreferences(context);
        this.needUpdateVersion = needUpdateVersion;
        this.savePreferences(context);
        cancelNotification(context);
    }

    public final boolean isUpdateCheckDue(Context context) {
        long newTime = new Date().getTime();
        // 0 triggers a reload; if storage also holds 0, a check is due at once.
        if (updateTime == 0) {
            loadPreferences(context);
            if (updateTime == 0) {
                return true;
            }
        }
        return (updateTime + (24l * 60 * 60 * 1000)) <= newTime;
    }

    public final boolean isUpdateServiceDue(Context context) {
        long newTime = new Date().getTime();
        if (updateServiceTime == 0) {
            loadPreferences(context);
            if (updateServiceTime == 0) {
                return true;
            }
        }

        return (updateServiceTime + (24l * 60 * 60 * 1000)) <= newTime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads so the in-memory copies match storage. With the flag off, the first alarm fires
        // one minute later.
        loadPreferences(context);

        if (!FeatureFlags.hasStartCheckUpdatesOnlyOnStartApplication) {
            scheduleRepeatingAlarm(context, 60 * 1000);
        }
    }
}
