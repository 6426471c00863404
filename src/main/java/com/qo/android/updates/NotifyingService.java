/*
 * onCreate starts UpdateNotifyTask on its own thread, onBind hands out a NotifyBinder for this
 * service, and onDestroy opens stopCondition, which starts closed. showUpdateNotification posts
 * the update notice. It uses resource strings unless the UpdateInfo supplies a title or message,
 * and tapping the notice opens NotifyingDialogActivity with the UpdateInfo under the "url" extra.
 */
package com.qo.android.updates;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;
import android.os.IBinder;

import com.qo.android.base.ResourceHelper;

import unnamed.UpdateInfo;
import unnamed.UpdateNotifyTask;
import unnamed.NotifyBinder;

public class NotifyingService extends Service {

    /**
     * Used as the notification id. StartupUpdatesReceiver.cancelNotification cancels by the same
     * id, and each new notify replaces the previous notice.
     */
    public static final int MOOD_NOTIFICATIONS = ResourceHelper.getLayoutId("lormelio");

    private NotificationManager notificationManager;
    private Runnable workerTask = new UpdateNotifyTask(this);

    private ConditionVariable stopCondition;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));

        Thread thr = new Thread(null, workerTask, "NotifyingService");

        // Created before the thread starts, so it is already set when the worker runs.
        stopCondition = new ConditionVariable(false);
        thr.start();
    }

    @Override
    public void onDestroy() {
        stopCondition.open();
    }
    
    private final IBinder binder = new NotifyBinder(this);

    /**
     * Show notification that update is available
     */
    public static void showUpdateNotification(NotifyingService sv, int iconId, UpdateInfo ui) {
        String subj = sv.getString(ResourceHelper.getStringId("Update_available"));
        String body = sv.getString(ResourceHelper.getStringId("Update_Now"));

        if (ui.updateTitle != null) {
            subj = ui.updateTitle;
        }
        if (ui.updateMessage != null) {
            body = ui.updateMessage;
        }
        Notification notification = new Notification(iconId, subj, System.currentTimeMillis());
        Intent intent = new Intent(sv, NotifyingDialogActivity.class);
        intent.putExtra("url", ui);
        PendingIntent pendingIntent = PendingIntent.getActivity(sv, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(sv, subj, body, pendingIntent);
        
        sv.notificationManager.notify(MOOD_NOTIFICATIONS, notification);
    }
}
