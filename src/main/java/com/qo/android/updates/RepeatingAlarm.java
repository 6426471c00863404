package com.qo.android.updates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm that StartupUpdatesReceiver.scheduleRepeatingAlarm sets: when it goes off and an update
 * check is due, it starts NotifyingService, which asks the update server and notifies of a newer
 * version.
 */
public class RepeatingAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (StartupUpdatesReceiver.getInstance().isUpdateCheckDue(context)) {
            context.startService(new Intent(context, NotifyingService.class));
        }
    }
}
