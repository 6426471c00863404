/*
 * Repeats right rotation while the button is held: every 100 ms it posts one increment step
 * through BackgroundIo.postToUiThread, about 10 degrees per second. An interrupt ends the loop
 * silently.
 */
package unnamed;

import com.qo.android.quickword.dialogs.RotateRightLongClickListener;

public final class RotateRightRepeater implements Runnable {
    final RotateRightLongClickListener longClickListener;

    public RotateRightRepeater(RotateRightLongClickListener listener) {
        this.longClickListener = listener;
    }

    public final void run() {
        try {
            // Keep rotating while the button is held down
            while (this.longClickListener.resizeDlg.rotateRightButton.isPressed()) {
                BackgroundIo.postToUiThread(new RotateRightStep(this));
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
        }
    }
}
