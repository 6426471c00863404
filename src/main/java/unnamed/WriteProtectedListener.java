package unnamed;

import android.content.DialogInterface;

/**
 * OK on "the attachments folder is write protected": closes the message and the save dialog.
 */
final class WriteProtectedListener implements DialogInterface.OnClickListener {
    private final AttachmentSaveDialog owner;

    WriteProtectedListener(AttachmentSaveDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.dismiss();
    }
}
