/*
 * A dialog button handler that closes the dialog it was clicked in by calling dismiss on that
 * DialogInterface, whichever button index i is.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    private PropertiesDialog dialog;

    DismissListener(PropertiesDialog propertiesDialog) {
        this.dialog = propertiesDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
