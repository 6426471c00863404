package unnamed;

import android.content.DialogInterface;

/**
 * Cancel on "replace the file?" of an attachment's save: nothing is saved, and the rename dialog
 * stays for another name.
 */
final class KeepNameListener implements DialogInterface.OnClickListener {
    private final AttachmentSaveDialog owner;

    KeepNameListener(AttachmentSaveDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
