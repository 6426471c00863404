package com.lormelio.mx.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.lormelio.mx.SdCardReceiver;
import com.qo.android.base.ResourceHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's local storages, and the observers told when one is mounted or unmounted. One
 * instance per process; it registers an SdCardReceiver for the media broadcasts.
 */
public class LocalFileSystems {
  private static LocalFileSystems instance;

  private final Context context;
  private final SdCardReceiver receiver = new SdCardReceiver();

  private LocalFileSystems(Context context) {
    this.context = context;
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    filter.addDataScheme("file");
    context.registerReceiver(receiver, filter);
  }

  /**
   * The instance of the running application (a new one when the application was created anew).
   */
  public static synchronized LocalFileSystems getInstance(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    if (instance == null || instance.context != app) {
      instance = new LocalFileSystems(app);
    }
    return instance;
  }

  public void addObserver(FileSystemEventObserver observer) {
    receiver.registerForSdCardChanges(observer);
  }

  public void removeObserver(FileSystemEventObserver observer) {
    receiver.unregisterForSdCardChanges(observer);
  }

  /**
   * The primary external storage while it is mounted (read-only counts), labelled as an SD card
   * when it is removable and as internal storage otherwise.
   */
  public LocalFileSystem[] getMountedFileSystems() {
    ArrayList<LocalFileSystem> list = new ArrayList<LocalFileSystem>();
    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      File dir = Environment.getExternalStorageDirectory();
      boolean removable = Environment.isExternalStorageRemovable();
      list.add(new LocalFileSystem(context, Uri.fromFile(dir),
          ResourceHelper.getStringId(removable ? "text_sd_card" : "text_internal_storage"),
          ResourceHelper.getDrawableId(removable ? "sd_card" : "internal_storage")));
    }
    return list.toArray(new LocalFileSystem[list.size()]);
  }
}
