/*
 * Dialog click listener that cancels its ModalProgressDialog for any button, since which is not
 * read.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private ModalProgressDialog owner;

    ConfirmDialogClickListener(ModalProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.cancel();
    }
}
