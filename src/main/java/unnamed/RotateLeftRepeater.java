/*
 * Repeats left rotation while the button is held: every 100 ms it posts one decrement step through
 * BackgroundIo.postToUiThread, about 10 degrees per second. An interrupt ends the loop silently.
 */
package unnamed;

import com.qo.android.quickword.dialogs.RotateLeftLongClickListener;

public final class RotateLeftRepeater implements Runnable {
    final RotateLeftLongClickListener longClickListener;

    public RotateLeftRepeater(RotateLeftLongClickListener listener) {
        this.longClickListener = listener;
    }

    public final void run() {
        try {
            // Keep rotating while the button is held down
            while (this.longClickListener.resizeDlg.rotateLeftButton.isPressed()) {
                BackgroundIo.postToUiThread(new RotateLeftStep(this));
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
        }
    }
}
