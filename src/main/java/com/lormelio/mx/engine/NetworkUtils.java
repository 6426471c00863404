package com.lormelio.mx.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;

/**
 * Free space of a storage and whether a network is up.
 */
public class NetworkUtils {
  private NetworkUtils() {
  }

  /**
   * Bytes free for the file URI's storage; the nearest existing folder is measured.
   */
  public static long getAvailableBytes(Uri uri) {
    File dir = new File(uri.getPath());
    while (dir != null && !dir.exists()) {
      dir = dir.getParentFile();
    }
    return dir == null ? 0 : dir.getUsableSpace();
  }

  public static boolean isNetworkConnectionAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) {
      return false;
    }
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
