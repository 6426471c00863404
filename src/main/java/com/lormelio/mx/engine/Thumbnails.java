/*
 * Makes a bitmap no larger than width by height for a local, non-archive file whose MIME type
 * starts with image/, or returns null in every other case or when decoding fails. It decodes the
 * bounds only, then decodes at a power-of-two sample size, then scales down keeping the aspect
 * ratio.
 */
package com.lormelio.mx.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Small previews of local image files, scaled down to fit the asked size. Other files have none.
 */
class Thumbnails {
  private Thumbnails() {
  }

  static Bitmap getThumbnail(MxFile file, int width, int height) {
    String mime = file.getMimeType();
    if (mime == null || !mime.startsWith("image/") || !"file".equals(file.getUri().getScheme())
        || ArchiveUtils.isArchiveEntry(file.getUri())) {
      return null;
    }
    String path = new File(file.getUri().getPath()).getPath();
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bounds);
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    int sample = 1;
    // The sample doubles while a further halving still covers both sides; for a 4000×3000 image
    // and a 200×200 target it stops at 8 (500×375), because 16 gives a height of 187.
    while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
      sample *= 2;
    }
    options.inSampleSize = sample;
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    if (bitmap == null) {
      return null;
    }
    // Never enlarges; the 500×375 example scales by 0.4 to 200×150.
    float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
    if (scale < 1f) {
      bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
          Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }
    return bitmap;
  }
}
