/*
 * Routes a dialog click to UnsavedChangesDialog by list position, closing the dialog before any
 * action runs.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    private UnsavedChangesDialog handler;

    DialogClickDispatcher(UnsavedChangesDialog handler2) {
        this.handler = handler2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int selection) {
        // Dismissing first means the dialog is closed even if the chosen handler opens another
        // dialog or throws.
        dialog.dismiss();
        // Positions 0 to 3 map in order to perform, discard, save and cancel; Android's button
        // constants are negative and fall through to default, doing nothing.
        switch (selection) {
            case 0:
                this.handler.performAction();
                return;
            case 1:
                this.handler.onDiscard();
                return;
            case 2:
                this.handler.onSave();
                return;
            case 3:
                this.handler.setCancelResult();
                return;
            default:
                return;
        }
    }
}
