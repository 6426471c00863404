package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static class which loads the images and saves into the cache.
 *
 */
public class ImageLoader {
    private static final AbstractLogger logger = AbstractLogger.getLogger(ImageLoader.class);
    // Cache of loaded images, in access order
    static final Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 0.75f, true));
    /**
     * Sentinels for failed loads. LoadTask compares against them by identity and never caches
     * them.
     */
    public static final SizedBitmapDrawable EMPTY_BITMAP = new SizedBitmapDrawable(Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ALPHA_8), 1, 1);
    public static final PictureDrawable EMPTY_PICTURE = new PictureDrawable(new Picture());
    /**
     * A single thread, so loads run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new ImageThreadFactory());

    /**
     * Returns the maximal amount of additional memory which can be used by image loader.
     */
    private static int getAvailableMemory() {
        Runtime rt = Runtime.getRuntime();
        // Headroom is max heap minus current heap, minus external allocations, minus a 512 KiB
        // buffer; the result can be negative.
        long availableMem = rt.maxMemory() - rt.totalMemory();
        long allocatedExternal = UnboundedLayoutSizer.getExternalAllocatedBytes();
        long availableMemExternal = availableMem - allocatedExternal;

        final int memoryBufferInternal = 512 * 1024; // 0.5M
        return (int) Math.min(Integer.MAX_VALUE, availableMemExternal - memoryBufferInternal);
    }

    public static BitmapFactory.Options decodeBounds(InputStreamSource source) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        boolean isJustBounds = options.inJustDecodeBounds;
        options.inJustDecodeBounds = true;
        InputStream in = source.openStream();
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inJustDecodeBounds = isJustBounds;
        return options;
    }


    /**
     * Read the bitmap (which may be rescaled if sample > 1).
     * Returns EMPTY_BITMAP if the bitmap cannot be decoded.
     *
     * @param requiredWidthPix  desired width or 0 for size unconstrained
     * @param requiredHeightPix desired height or 0 for size unconstrained
     * @return the loaded drawable or EMPTY_BITMAP
     */
    static BitmapDrawable decodeSampled(InputStreamSource source, int requiredWidthPix, int requiredHeightPix) {
        logger.debug("readBitmap() requiredPix: " + requiredWidthPix + "x" + requiredHeightPix);

        if (requiredWidthPix < 0) {
            throw new IllegalArgumentException("requiredWidthPix: " + requiredWidthPix + " cannot be less than 0");
        }
        if (requiredHeightPix < 0) {
            throw new IllegalArgumentException("requiredHeightPix: " + requiredHeightPix + " cannot be less than 0");
        }

        try {
            final BitmapFactory.Options optionForDecoder = new BitmapFactory.Options();
            // First call, just get the size of the image
            optionForDecoder.inJustDecodeBounds = true;
            InputStream boundsStream = source.openStream();
            try {
                BitmapFactory.decodeStream(boundsStream, null, optionForDecoder);
            } finally {
                boundsStream.close();
            }

            final int originalHeight = optionForDecoder.outHeight;
            final int originalWidth = optionForDecoder.outWidth;

            int sample = 1;

            // Sampling applies only when both required sizes are positive and smaller than the
            // original. 3000x2000 to 800x600 gives min(3.75, 3.33), truncated to 3.
            if (requiredWidthPix > 0 && requiredHeightPix > 0 &&
                    requiredWidthPix < originalWidth && requiredHeightPix < originalHeight) {
                sample = (int)Math.min(1.0f * originalWidth / requiredWidthPix, 1.0f * originalHeight / requiredHeightPix);
            }

            // Estimates 4 bytes per pixel. With sample 3, (3000 / 3) * (2000 / 3) * 4 = 1000 * 666
            // * 4 = 2,664,000 bytes.
            int test = originalWidth / sample * (originalHeight / sample) * 4;

            if (test > getAvailableMemory()) {
                // The cache is trimmed first, and then the sample grows until the estimate fits.
                // Past 32 the image is given up as EMPTY_BITMAP.
                trimCache(test);
            }

            while (test > getAvailableMemory()) {
                sample++;
                test = originalWidth / sample * (originalHeight / sample) * 4;
                if (sample > 32) {
                    break;
                }
            }

            if (sample > 32) { // maximum sample size
                logger.warning("readBitmap() sampleSize exceeds maximum. return EMPTY_BITMAP");
                return EMPTY_BITMAP;
            }

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;

            // A fresh stream is opened, because the bounds pass consumed the first one.
            final Bitmap bitmap;
            InputStream bitmapStream = source.openStream();
            try {
                bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
            } finally {
                bitmapStream.close();
            }
            if (bitmap == null) {
                logger.warning("readBitmap() null is decoded. return EMPTY_BITMAP");
                return EMPTY_BITMAP;
            } else {
                logger.debug("PointImageUtil: Bitmap loaded and cached: size: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                // The unsampled size is kept so that getCachedDrawable can tell a full-resolution
                // bitmap from a downsampled one.
                return new SizedBitmapDrawable(bitmap, originalWidth, originalHeight);
            }
        } catch (Throwable tr) {
            Log.error("readBitmap() ", tr);
            return EMPTY_BITMAP;
        }
    }

    /**
     * Returns the drawable from the cache if the drawable size satisfies
     * the parameters or returns null if the drawable is not in the cache or
     * if the cache value does not satisfy the parameters.
     */
    static Drawable getCachedDrawable(String path, int width, int height) {
        // Non-bitmap drawables are always returned. A smaller bitmap counts only when it is full
        // resolution: a 500x400 cached from 1000x800 fails an 800x600 request.
        Drawable retval = (Drawable)cache.get(path);
        if (retval != null) {
            if (retval instanceof SizedBitmapDrawable) {
                SizedBitmapDrawable sizedBitmapDrawable = ((SizedBitmapDrawable)retval);
                Bitmap bm = sizedBitmapDrawable.getBitmap();
                int w = bm.getWidth();
                int h = bm.getHeight();
                // Bitmap has target size or the bitmap is full resolution
                if ((w < width || h < height) &&
                        (w != sizedBitmapDrawable.sourceWidth || h != sizedBitmapDrawable.sourceHeight)) {
                    // Return null if the bitmap size is less than requested and not full size
                    return null;
                }
            }
        }
        return retval;
    }

    public static Drawable loadDrawable(ImageSource source, int width, int height) {
        Drawable retval = null;
        if (source != null) {
            String cacheKey = source.getCacheKey();
            retval = getCachedDrawable(cacheKey, width, height);
            if (retval == null) {
                // Image not in cache or of wrong size, return the drawable from cache or null
                retval = (Drawable)cache.get(cacheKey);
                // Start the loader task
                executor.execute(new LoadTask(source, width, height));
            }
        }
        return retval;
    }

    /**
     * @return the metafile's picture or EMPTY_PICTURE if metafile cannot be opened/read.
     */
    static PictureDrawable readMetafile(InputStreamSource source) {
        PictureDrawable image = EMPTY_PICTURE;
        try {
            InputStream in = source.openStream();
            final Picture pic;
            try {
                pic = PictureRenderer.renderMetafile(in, 12700.0F, 12700.0F);
            } finally {
                in.close();
            }
            if (pic != null) {
                logger.debug("PointImageUtil: Metafile loaded and cached: size: " + pic.getWidth() + "x" + pic.getHeight());
                image = new PictureDrawable(pic);
            }
        } catch (Exception ex) {
            Log.error("Cannot read metafile from provider: ", ex);
        } catch (OutOfMemoryError err) {
            Log.error("Cannot read metafile from provider");
        }
        return image;
    }

    /**
     * Removes cache entries until the required memory is available or the cache is empty.
     */
    private static void trimCache(int requiredMem) {
        // System.gc() after each removal lets getAvailableMemory see the freed memory. The loop
        // stops when the cache is empty.
        while (requiredMem > getAvailableMemory()) {
            String key = null;
            synchronized (cache) {
                Iterator keys = cache.keySet().iterator();
                if (keys.hasNext()) {
                    key = (String)keys.next(); // Remove the least recently used entry
                }
            }
            if (key != null) {
                cache.remove(key);
                System.gc();
            } else {
                break;
            }
        }
    }
}
