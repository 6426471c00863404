/*
 * Builds the named threads on which ImageLoader's single-thread executor runs its load tasks.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class ImageThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        final Thread thread = new Thread(runnable);
        thread.setName("QP-imageloader");
        return thread;
    }
}
