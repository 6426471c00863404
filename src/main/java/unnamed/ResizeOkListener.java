/*
 * OK handler: dismisses the dialog first, then passes the shared params to resizeListener when one
 * has been set; with none set the values are not reported.
 */
package unnamed;

import android.content.DialogInterface;

final class ResizeOkListener implements DialogInterface.OnClickListener {
    private ResizeImageDlg dialog;

    ResizeOkListener(ResizeImageDlg resizeImageDlg) {
        this.dialog = resizeImageDlg;
    }

    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
        if (this.dialog.resizeListener != null) {
            this.dialog.resizeListener.onResizeImage(this.dialog.params);
        }
    }
}
