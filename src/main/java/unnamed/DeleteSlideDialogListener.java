package unnamed;

import android.content.DialogInterface;

/**
 * Cancel and negative-button listener for the DeleteSlideDialog class.
 */
final class DeleteSlideDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private DeleteSlideDialog outer;

    DeleteSlideDialogListener(DeleteSlideDialog o) {
        this(o, (byte) 0);
    }

    /**
     * The byte argument is ignored and only gives this constructor a distinct signature.
     */
    private DeleteSlideDialogListener(DeleteSlideDialog o, final byte unique) {
        outer = o;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // notify the owner before closing the Dialog
        outer.onDismissed();
        dialog.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The negative button takes the same path as a cancel.
        onCancel(dialog);
    }
}
