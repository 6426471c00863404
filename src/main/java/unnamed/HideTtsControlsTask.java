/*
 * Wraps a hide call on the given text-to-speech controls in a Runnable, so it can be queued and
 * run later.
 */
package unnamed;

import com.qo.android.quickword.dialogs.QWTTSControls;

public final class HideTtsControlsTask implements Runnable {
    private QWTTSControls controls;

    public HideTtsControlsTask(QWTTSControls qWTTSControls) {
        this.controls = qWTTSControls;
    }

    public final void run() {
        this.controls.hide();
    }
}
