/*
 * Handles a tap on the update notification. It reads the UpdateInfo passed under the "url" extra,
 * opens its url with an ACTION_VIEW intent, then records updateVersion through the shared
 * StartupUpdatesReceiver, which also cancels the notification.
 */
package com.qo.android.updates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.UpdateInfo;

public class NotifyingDialogActivity extends Activity {

    private UpdateInfo updateInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("url");

        StartupUpdatesReceiver receiver = StartupUpdatesReceiver.getInstance();
        
        Intent viewApp = new Intent();
        viewApp.setAction(Intent.ACTION_VIEW);
        viewApp.setData(Uri.parse(updateInfo.url));
        startActivity(viewApp);

        receiver.setNeedUpdate(updateInfo.updateVersion, this);
        
        return;
    }

}
