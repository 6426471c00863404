/*
 * Runnable that calls finish on the given dispatcher base, on whatever thread runs it.
 */
package unnamed;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class FinishActivityRunnable implements Runnable {
    private LormelioDispatcherBase base;
    public FinishActivityRunnable(final LormelioDispatcherBase base) {
        this.base = base;
    }
    public final void run() {
        base.finish();
    }
}
