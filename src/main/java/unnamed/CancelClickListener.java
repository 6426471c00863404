/*
 * Dialog button handler: a click on any button cancels the dialog passed to onClick, whatever the
 * button index.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    private DialogHost owner;

    CancelClickListener(DialogHost p_owner)
    {
        this.owner = p_owner;
    }

    @Override
    public final void onClick(DialogInterface p_dialog, int p_which)
    {
        p_dialog.cancel();
    }
}
