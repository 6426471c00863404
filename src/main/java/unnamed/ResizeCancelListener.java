/*
 * Cancel handler for the resize dialog: closes it without calling the resize listener, so no
 * resize is reported.
 */
package unnamed;

import android.content.DialogInterface;

final class ResizeCancelListener implements DialogInterface.OnClickListener {
    private ResizeImageDlg dialog;

    ResizeCancelListener(ResizeImageDlg resizeImageDlg) {
        this.dialog = resizeImageDlg;
    }

    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        this.dialog.dialog.dismiss();
    }
}
