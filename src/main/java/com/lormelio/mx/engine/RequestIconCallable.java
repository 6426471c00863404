/*
 * Loads a file system's icon bitmap on a background thread for MxEngine.requestIcon.
 */
package com.lormelio.mx.engine;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

class RequestIconCallable implements Callable<Bitmap> {
  private MxEngine engine;
  private FileSystem fileSystem;

  RequestIconCallable(MxEngine engine, FileSystem fileSystem) {
    this.engine = engine;
    this.fileSystem = fileSystem;
  }

  public Bitmap call() {
    return fileSystem.requestIcon();
  }
}
