/*
 * Runnable that calls finish on the given dispatcher base when run, on whichever thread runs it.
 */
package unnamed;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class FinishDispatcherRunnable implements Runnable {
    private LormelioDispatcherBase base;
    public FinishDispatcherRunnable(final LormelioDispatcherBase base) {
        this.base = base;
    }
    public final void run() {
        base.finish();
    }
}
