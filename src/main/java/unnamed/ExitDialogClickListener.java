/*
 * Dialog button listener that starts the save and then sets the post-save action to 6, which
 * QuickwordMessageHandler reads on message 29 to show only the circle progress.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener
{
    private SaveBeforeSendDialog dialog;

    ExitDialogClickListener(SaveBeforeSendDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        dialog.onSave();
        dialog.activity.postSaveAction.colorIndex = 6;
    }
}
