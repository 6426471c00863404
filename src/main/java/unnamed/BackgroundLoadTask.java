package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Runs later on the background queue. It rechecks loadability against the time the request was
 * made.
 */
final class BackgroundLoadTask implements Runnable {
    private PictureShape owner;
    private long startTime;
    private Object lock;
    private float scale;

    BackgroundLoadTask(PictureShape owner, long startTime, Object lock, float scale) {
        this.owner = owner;
        this.startTime = startTime;
        this.lock = lock;
        this.scale = scale;
    }

    /**
     * Loads the drawable in the background unless it is already cached.
     */
    @Override
    public final void run() {
        if (!owner.backgroundLoadingListener.isPageLoadable(startTime)) {
            synchronized (lock) {
                // Resetting lets the next draw queue the load again.
                owner.state = PictureShape.STATE_INITIAL;
            }
        } else {
            // Check if the drawable was set by another thread even before this one managed to get here.
            boolean isCached = (Drawable) owner.drawableRef.get() != null && owner.state == PictureShape.STATE_CACHED;
            if (!isCached) {
                // Loaded outside the lock so drawing isn't blocked; only the state update is
                // locked.
                Drawable drawable = owner.createDrawable(scale);
                synchronized (lock) {
                    owner.updateCache(drawable, scale);
                }
                // the drawable changed, so the page has to be redrawn.
                owner.backgroundLoadingListener.pageControl.postInvalidate();
            }
        }
    }
}
