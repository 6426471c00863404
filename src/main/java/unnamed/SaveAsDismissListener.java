/*
 * Dismisses the dialog on a click of any of its buttons; which button was pressed makes no
 * difference.
 */
package unnamed;

import android.content.DialogInterface;

public final class SaveAsDismissListener implements DialogInterface.OnClickListener {
    /**
     * Reference to this object's parent dialog.
     */
    private SaveAsDialog dialog;

    public SaveAsDismissListener(SaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dlg, int whichButton) {
        dlg.dismiss();
    }

}
