/*
 * Closes the clicked dialog, then calls SaveAsDialog.saveFile with the SaveAsDialog given at
 * construction; which button was pressed is not checked.
 */
package unnamed;

import android.content.DialogInterface;

public final class SaveFileClickListener implements DialogInterface.OnClickListener {
	private SaveAsDialog activity;

	public SaveFileClickListener(SaveAsDialog activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SaveAsDialog.saveFile(this.activity);
	}

}
