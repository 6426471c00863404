package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling the progress of an attachment's save stops the save thread and closes the dialog.
 */
final class SaveCancelListener implements DialogInterface.OnCancelListener {
    private final AttachmentSaveDialog owner;
    private final Thread thread;

    SaveCancelListener(AttachmentSaveDialog owner, Thread thread) {
        this.owner = owner;
        this.thread = thread;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        thread.interrupt();
        owner.dismiss();
    }
}
