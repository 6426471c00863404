package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/*
 * Single-choice dialog for picking a sheet.
 * 
 */
public final class SingleChoiceDialog 
{
	public Dialog dialog;

	public SingleChoiceDialog (SheetRange[] sheetranges, int selected, String title, Context ctx)
	{


		// Labels follow the order of sheetranges, so a clicked index points at the same array
		// position.
		String[] labels = new String[sheetranges.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = sheetranges[i].label;

	/*
		The actual dialog creation and rendering is done by Android, here.

	*/
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // selected pre-checks that item and is passed to the listener, so picking it again only
        // closes the dialog.
        builder.setTitle(title).setSingleChoiceItems(labels, selected, new SingleChoiceClickListener(this, selected, sheetranges, ctx)) .setCancelable(true);
        dialog = builder.create();


	}

}
