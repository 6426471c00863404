/*
 * Relays media mount and unmount broadcasts to registered FileSystemEventObserver instances,
 * passing each the intent's data URI. Observers join through registerForSdCardChanges and leave
 * through unregisterForSdCardChanges. onReceive walks the list in order, calls fileSystemMounted
 * or fileSystemUnmounted on each, and ignores every other action.
 */
package com.lormelio.mx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.engine.FileSystemEventObserver;

import java.util.ArrayList;

public class SdCardReceiver extends BroadcastReceiver {
    private static final String TAG = SdCardReceiver.class.getSimpleName();

    /**
     * Raw list whose entries onReceive casts back to FileSystemEventObserver, so only observers
     * may be stored here.
     */
    private ArrayList observers = new ArrayList();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "SD event received: " + intent.toString());
        Uri imagePath = intent.getData();
        int size = observers.size();
        if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            for (int i = 0; i < size; ++i) {
                ((FileSystemEventObserver) observers.get(i)).fileSystemMounted(imagePath);
            }
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            for (int i = 0; i < size; ++i) {
                ((FileSystemEventObserver) observers.get(i)).fileSystemUnmounted(imagePath);
            }
        }
    }

    public void registerForSdCardChanges(FileSystemEventObserver observer) {
        // The contains check keeps duplicates out, so each observer is notified once per broadcast
        // however often it registers.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterForSdCardChanges(FileSystemEventObserver observer) {
        observers.remove(observer);
    }
}
