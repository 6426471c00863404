/*
 * Dismisses the owning font format dialog when its cancel button is pressed, so the recorded
 * changes are not applied.
 */
package unnamed;

import android.content.DialogInterface;

final class FontCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    FontCancelListener(FontFormatDialog fontformatdialog)
    {
        owner = fontformatdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.dialog.dismiss();
    }

    private FontFormatDialog owner;
}
