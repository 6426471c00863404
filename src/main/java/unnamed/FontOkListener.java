/*
 * On OK, passes the dialog's map of changed properties to its applier, which may get an empty map,
 * then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class FontOkListener
    implements android.content.DialogInterface.OnClickListener
{

    FontOkListener(FontFormatDialog fontformatdialog)
    {
        owner = fontformatdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.applier.applyChanges(owner.changedProperties);
        dialoginterface.dismiss();
    }

    private FontFormatDialog owner;
}
