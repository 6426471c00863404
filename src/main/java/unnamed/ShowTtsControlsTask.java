/*
 * Shows the given text-to-speech controls when run, unless the document view's secondary editor is
 * active at that moment; the check happens at run time, not when the task is created.
 */
package unnamed;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.dialogs.QWTTSControls;

public final class ShowTtsControlsTask implements Runnable {
    private QWTTSControls controls;

    public ShowTtsControlsTask(QWTTSControls qWTTSControls) {
        this.controls = qWTTSControls;
    }

    public final void run() {
        if (!Quickword.getInstance().getDocumentView().getSecondaryEditor().isActive()) {
            this.controls.show();
        }
    }
}
