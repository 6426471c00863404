/*
 * Dismisses the owning borders dialog when its cancel button is pressed, so the cell borders stay
 * unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class BordersCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    BordersCancelListener(BordersDialog bordersdialog)
    {
        owner = bordersdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.dialog.dismiss();
    }

    private BordersDialog owner;
}
