/*
 * Loads images from file paths as Android drawables. Paths ending in .wmf or .emf become vector
 * Pictures through PictureRenderer, and all other paths are decoded as ARGB_8888 bitmaps. Bitmap
 * decoding first reads only the image bounds. It then picks a power-of-two sample size from the
 * free heap, clearing the shared DRAWABLE_CACHE and requesting GC when the full image would not
 * fit. Density scaling shrinks the image further when the requested size or scale is below 1.
 * Failures are logged and give null, and loadDrawable sets the bounds to width*scale by
 * height*scale.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.DisplayMetrics;

import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    /**
     * Shared, publicly reachable cache; it is emptied here whenever the heap looks too small for a
     * decode.
     */
    public static MemoryCache DRAWABLE_CACHE = new MemoryCache();
    private BitmapLoader() {}

    // Doubles the sample size until the decoded image fits into the free heap
    private static int computeSampleSize(int w, int h) {
        int simpleSize = 1;
        Runtime runtime = Runtime.getRuntime();
        // ARGB_8888 uses 4 bytes per pixel, so this is the full-resolution decoded size.
        int imageSize = w * h * 4;
        // Free headroom is max heap minus current heap minus external allocations, kept 524288
        // bytes (512 KiB) short; if the image exceeds it, memory is reclaimed before measuring
        // again.
        if(imageSize > (int)((int)(runtime.maxMemory() - runtime.totalMemory()) - UnboundedLayoutSizer.getExternalAllocatedBytes()) - 524288)
        {
        DRAWABLE_CACHE.clear();
        System.gc();
        }
        int usedMem = (int)((int)(runtime.maxMemory() - runtime.totalMemory()) - UnboundedLayoutSizer.getExternalAllocatedBytes());

        int imageNeedSpace = imageSize;
        // Each doubling of the sample size quarters the pixel count. Example: a 4000x3000 image
        // needs 48,000,000 bytes; with usedMem 10,000,000 the limit is 9,475,712, so the loop goes
        // 48M to 12M (size 2), then 3M (size 4), and returns 4. The >0 guard ends the loop once
        // the need divides down to 0.
        while (imageNeedSpace > 0 && imageNeedSpace > usedMem - 524288) {
            simpleSize *= 2;
            imageNeedSpace = imageNeedSpace / 4;
        }
        return simpleSize;
    }

    public static Bitmap pictureToBitmap(Picture picture, Rect rect) {
        // Ratios of picture size to target size; the canvas is scaled by their inverses, so the
        // picture fills the rect exactly without keeping aspect ratio (200x100 into 100x100 scales
        // x by 0.5, y by 1).
        float scaleWidth = ((float) picture.getWidth()) / ((float) rect.width());
        float scaleHeight = ((float) picture.getHeight()) / ((float) rect.height());
        Bitmap bitmapCopy = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCopy);
        canvas.drawColor(Color.WHITE);
        canvas.scale(1.0f / scaleWidth, 1.0f / scaleHeight);
        canvas.drawPicture(picture);
        return bitmapCopy;
    }

    /**
     * A negative width or height means the image's own size for that side; only downscaling below
     * 1 is folded into scale.
     */
    public static Bitmap loadBitmapFromFile(String path, float width, float height, float scale) {
        float minScale;
        Bitmap bitmap = null;
        try {
            int sampleSize;
            BitmapFactory.Options decodeOptions;
            DisplayMetrics metrics;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            bounds.inSampleSize = 1;
            BitmapFactory.decodeFile(path, bounds);
            float drawScaleW = width < 0.0f ? (float) bounds.outWidth : width;
            float drawScaleH = height < 0.0f ? (float) bounds.outHeight : height;
            // Taking the larger ratio keeps both requested sides covered. Example: a 2000x1000
            // image asked for 500x400 gives 0.25 and 0.4, so 0.4; with scale 1, minScale is 0.4.
            float desiredScale = Math.max(drawScaleW / ((float) bounds.outWidth), drawScaleH / ((float) bounds.outHeight));
            if (desiredScale < 1.0f) {
                minScale = desiredScale * scale;
            } else {
                minScale = scale;
            }
            // Sample size depends only on the full image size and free memory, not on minScale;
            // the density scaling below applies on top of it.
            sampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight);
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            metrics = new DisplayMetrics();
            Quickword.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            decodeOptions.inTargetDensity = metrics.densityDpi;
            if (minScale < 1.0f) {
                // BitmapFactory scales by inTargetDensity/inDensity, so this applies minScale.
                // Example: densityDpi 320 and minScale 0.4 give inDensity 800, which scales by
                // 0.4.
                decodeOptions.inDensity = (int) (((float) decodeOptions.inTargetDensity) / minScale);
                decodeOptions.inScaled = true;
            } else {
                decodeOptions.inDensity = decodeOptions.inTargetDensity;
                decodeOptions.inScaled = false;
            }
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try {
                bitmap = BitmapFactory.decodeFile(path, decodeOptions);
            } catch (OutOfMemoryError e) {
                DRAWABLE_CACHE.clear();
                System.gc();
                decodeOptions.inSampleSize *= 2;
                bitmap = BitmapFactory.decodeFile(path, decodeOptions);
            }
        } catch (Throwable th) {
            Log.error("loadBitmapFromFile: ", th);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Any Throwable from rendering is logged and gives null.
     */
    public static Picture loadPictureFromStream(InputStream stream, float width, float height) {
        Picture picture = null;
        try {
            picture = PictureRenderer.renderMetafile(stream, width, height);
        } catch (Throwable th) {
            Log.error("loadPictureFromFile: ", th);
        }
        return picture;
    }

    public static BitmapDrawable pictureToBitmapDrawable(PictureDrawable pictureDrawable, Rect rect) {
        return new BitmapDrawable(null, pictureToBitmap(pictureDrawable.getPicture(), rect));
    }

    /**
     * Null path gives null; the result is a PictureDrawable for metafiles, otherwise a
     * BitmapDrawable, or null if loading failed.
     */
    public static Drawable loadDrawable(String path, float width, float height, float scale) {
        Drawable ret = null;
        if (path == null) {
            ret = null;
        } else {
            if (isVectorMetafile(path)) {
                try {
                    Picture picture = loadPictureFromStream(new FileInputStream(path), width, height);

                    if(picture != null){
                        ret = new PictureDrawable(picture);
                    }
                } catch (IOException e) {
                    Log.error(e);
                }
            } else {
                Bitmap bitmap = loadBitmapFromFile(path, width, height, scale);
                if (bitmap != null) {
                    ret = new BitmapDrawable(null, bitmap);
                }
            }
            if (ret != null) {
                // Bounds come from the requested size times scale, not from the decoded bitmap's
                // size.
                ret.setBounds(new Rect(0, 0, (int) (width * scale), (int) (height * scale)));
            }
        }
        return ret;
    }

    /**
     * Case-insensitive extension check only; the file content is not inspected.
     */
    public static boolean isVectorMetafile(String path) {
        if (path == null) {
            return false;
        }
        String fname = path.toLowerCase();
        return fname.endsWith(".wmf") || fname.endsWith(".emf");
    }
}
