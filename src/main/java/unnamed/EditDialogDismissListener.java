/*
 * Turns interaction on the Quickpoint editor back on whenever the edit dialog closes, undoing the
 * setInteractive(false) that EditTextDialog calls while building it.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

/**
 * OnDismissListener for EditTextDialog.
 */
final class EditDialogDismissListener implements DialogInterface.OnDismissListener {
    private EditTextDialog outer;
    private Quickpoint editor;

    EditDialogDismissListener(EditTextDialog o, Quickpoint q) {
        outer = o;
        editor = q;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        editor.setInteractive(true);
    }
}
