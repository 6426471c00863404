/*
 * Fetches a service's banner bitmap on a background thread for MxEngine.requestBanner, using the
 * engine's context.
 */
package com.lormelio.mx.engine;

import android.graphics.Bitmap;

import com.lormelio.mx.engine.remote.Service;

import java.util.concurrent.Callable;

class RequestBannerCallable implements Callable<Bitmap> {
  private MxEngine engine;
  private Service service;

  RequestBannerCallable(MxEngine engine, Service service) {
    this.engine = engine;
    this.service = service;
  }

  public Bitmap call() {
    return service.getBanner(engine.context);
  }
}
