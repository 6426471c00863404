/*
 * Handles a tap in the sheet list. It switches the Quicksheet activity to the tapped sheet unless
 * that sheet is the one already checked, then closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.quicksheet.Quicksheet;

/*
 * Switches to the picked sheet and closes the dialog.
 *
 */
final class SingleChoiceClickListener implements DialogInterface.OnClickListener
{
    private SingleChoiceDialog owner;
    private int checkedIndex;
    private SheetRange[] items;
    private Context context;

    /**
     * The context must be a Quicksheet activity, because onClick casts it before calling
     * switchSheet.
     */
    SingleChoiceClickListener(SingleChoiceDialog owner, int checkedIndex, SheetRange[] items, Context context)
    {
        this.owner = owner;
        this.checkedIndex = checkedIndex;
        this.items = items;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index)
    {
					/*
					Only switch if another sheet was picked.
					 */

        if (checkedIndex != index)
        {
            ((Quicksheet) context).switchSheet(index);
        }

        dialog.dismiss();
    }
}
