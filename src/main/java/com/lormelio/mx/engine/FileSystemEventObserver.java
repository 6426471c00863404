package com.lormelio.mx.engine;

import android.net.Uri;

/**
 * Told when a storage is mounted or unmounted. The URI is the affected mount point.
 */
public interface FileSystemEventObserver {
  public void fileSystemMounted(Uri fsRoot);

  public void fileSystemUnmounted(Uri fsRoot);
}
