/*
 * Runnable that opens the stored path through the dispatcher's handler with the stored intent,
 * always under request code 2.
 */
package unnamed;

import android.content.Intent;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class OpenDocumentRunnable implements Runnable {
    private LormelioDispatcherBase base;
    private String path;
    private Intent intent;
    public OpenDocumentRunnable(final LormelioDispatcherBase base, final String s, final Intent intent) {
        this.base = base;
        this.path = s;
        this.intent = intent;
    }
    public final void run() {
        base.handler.openDocument(path, 2, intent);
    }
}
