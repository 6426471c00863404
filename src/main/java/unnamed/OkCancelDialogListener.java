package unnamed;

import android.content.DialogInterface;

/**
 * This class is used to cancel the dialog when the user clicks OK
 */
final class OkCancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * cancel also runs any cancel listener set on the dialog before dismissing it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // cancel the dialog
        dialog.cancel();
    }
}
