/*
 * Dialog click listener that cancels the dialog, then runs the optional Action's perform(); the
 * button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
    private EulaDialog parent;
    private Action callback;

    DialogCancelListener(EulaDialog parent, Action callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (callback != null) {
            callback.perform();
        }
    }
}
