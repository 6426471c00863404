package com.lormelio.mx.engine;

import android.content.Context;

/**
 * Builds the engine's list of sources. It is asked again whenever a file system comes or goes.
 */
public interface FileSystemFactory {
  public FileSystem[] createSources(Context context);
}
