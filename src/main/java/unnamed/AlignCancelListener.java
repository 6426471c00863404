/*
 * Dismisses the owning alignment dialog when its cancel button is pressed, so the cell alignment
 * stays unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class AlignCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    AlignCancelListener(AlignDialog aligndialog)
    {
        owner = aligndialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.dialog.dismiss();
    }

    private AlignDialog owner;
}
