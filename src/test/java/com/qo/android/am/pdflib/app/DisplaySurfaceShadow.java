package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the display's surfaces under Robolectric (which gives a SurfaceView no surface):
 * once the view is laid out its surface is "created" (surfaceCreated and surfaceChanged go to the
 * holder's callbacks), lockCanvas draws into a bitmap the size of the view, and drawing the view
 * hierarchy shows that bitmap where the view is. Registered for every test and the start in
 * robolectric.properties.
 */
@Implements(SurfaceView.class)
public class DisplaySurfaceShadow extends ShadowSurfaceView {
  @RealObject private SurfaceView view;
  private final DisplayHolder holder = new DisplayHolder();

  @Override
  @Implementation
  protected SurfaceHolder getHolder() {
    return holder;
  }

  @Override
  @Implementation
  protected void onAttachedToWindow() {
    view.post(holder::create);
  }

  @Implementation
  protected void dispatchDraw(Canvas canvas) {
    Bitmap frame = holder.frame;
    if (frame != null) {
      canvas.drawBitmap(frame, 0, 0, null);
    }
  }

  /** The last frame drawn on the surface, or null. */
  public Bitmap getFrame() {
    return holder.frame;
  }

  private class DisplayHolder implements SurfaceHolder {
    private final List<Callback> callbacks = new ArrayList<>();
    private Bitmap frame;
    private boolean created;
    private int tries;

    void create() {
      int w = view.getWidth();
      int h = view.getHeight();
      if (w <= 0 || h <= 0) {
        if (tries++ < 20) {
          view.postDelayed(this::create, 50);
        }
        return;
      }
      if (!created) {
        created = true;
        for (Callback cb : new ArrayList<>(callbacks)) {
          cb.surfaceCreated(this);
        }
      }
      for (Callback cb : new ArrayList<>(callbacks)) {
        cb.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
      }
    }

    @Override
    public void addCallback(Callback callback) {
      callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
      callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
      return false;
    }

    @Override
    public void setType(int type) {}

    @Override
    public void setFixedSize(int width, int height) {}

    @Override
    public void setSizeFromLayout() {}

    @Override
    public void setFormat(int format) {}

    @Override
    public void setKeepScreenOn(boolean screenOn) {}

    @Override
    public synchronized Canvas lockCanvas() {
      return lockCanvas(null);
    }

    @Override
    public synchronized Canvas lockCanvas(Rect dirty) {
      int w = Math.max(1, view.getWidth());
      int h = Math.max(1, view.getHeight());
      if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
        frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      }
      return new Canvas(frame);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {}

    @Override
    public Rect getSurfaceFrame() {
      return new Rect(0, 0, view.getWidth(), view.getHeight());
    }

    @Override
    public Surface getSurface() {
      return null;
    }
  }
}
