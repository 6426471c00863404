/*
 * On OK, sends the chooser's current border set to the dialog's outer holder through setItems,
 * skipping that when there is no holder, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Set;

final class BordersOkListener
    implements android.content.DialogInterface.OnClickListener
{

    BordersOkListener(BordersDialog bordersdialog)
    {
        owner = bordersdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(owner.listener != null)
        {
            Set set = owner.bordersChooser.borders;
            if(owner.listener != null)
                owner.listener.setItems(set);
        }
        dialoginterface.dismiss();
    }

    private BordersDialog owner;
}
