package unnamed;

import com.qo.android.quickpoint.Quickpoint;

import android.graphics.drawable.Drawable;

final class LoadTask implements Runnable {
    private ImageSource source;
    private int width;
    private int height;

    /**
     * Create image loader task which loads the bitmap from the source and saves the result in the cache.
     */
    public LoadTask(ImageSource source, int width, int height) {
        super();
        this.source = source;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        Drawable drawable;

        boolean needUpdate = false;
        String cacheKey = source.getCacheKey();

        // Loads only while the getInstance() singleton reports itself active.
        if (!Quickpoint.getInstance().isFinishing()) {
            // stop loading if the image is loaded by other thread in the time between task scheduling and execution
            if (ImageLoader.getCachedDrawable(cacheKey, width, height) == null) {
                if (source.isBitmapSource()) {
                    drawable = ImageLoader.decodeSampled(source, width, height);
                } else {
                    drawable = ImageLoader.readMetafile(source);
                }
                // Sentinels are not cached, so a later request retries the load.
                if (drawable != ImageLoader.EMPTY_BITMAP && drawable != ImageLoader.EMPTY_PICTURE) {
                    ImageLoader.cache.put(cacheKey, drawable);
                    needUpdate = true;
                }
            }
        }

        // Listeners are notified only when a new drawable was cached.
        if (needUpdate) {
            Quickpoint.getInstance().refreshViews();
        }
    }
}
