package com.lormelio.mx;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

import java.util.List;

/**
 * Plain stand-in for the connection to a device's storage management service
 * ("com.android.storage.STORAGE_MANAGEMENT_SERVICE"), whose interface is the device maker's and
 * not part of this project. It reports no storages, so the callers fall back to the mounted local
 * file systems; it tells the listener when the service connects.
 */
public class StorageManagementServiceConnection implements ServiceConnection {

    /**
     * Told when the service has connected.
     */
    public static interface ConnectionListener {
        public void notifyStorageManagementServiceConnected();
    }

    private ConnectionListener listener;
    private IBinder service;

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
        if (listener != null) {
            listener.notifyStorageManagementServiceConnected();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /**
     * The storage paths the service reports: null, as the service's calls are not known.
     */
    public List<String> getStorages() {
        return null;
    }

    public String getStorageState(String path) {
        return Environment.MEDIA_UNMOUNTED;
    }

    public boolean isStorageRemovable(String path) {
        return false;
    }
}
