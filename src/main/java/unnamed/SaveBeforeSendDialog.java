/*
 * The constructor builds a dialog asking the user to save the document before sending, with a Save
 * button and a cancel button whose listeners receive this object. Subclasses supply onSave, and
 * callers invoke show.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

public abstract class SaveBeforeSendDialog {
	private Dialog dialog;

	protected OfficeActivity activity;

	public SaveBeforeSendDialog(OfficeActivity context) {

		this.activity = context;

		String[] buttons = {
				this.activity.getString(ResourceHelper
						.getStringId("Save")),
				this.activity.getString(android.R.string.cancel) };

		String message = this.activity.getString(ResourceHelper
				.getStringId("please_save_document_before_sending"));

		dialog = new AlertDialog.Builder(this.activity).setMessage(message)
				.setPositiveButton(buttons[0], new ExitDialogClickListener(
						this)).setNegativeButton(buttons[1],
						new SendFailedClickListener(this)).create();
	}

	protected abstract void onSave();

	public final void show() {
		// Each display also writes a verbose log marker.
		if (dialog != null) {
			this.dialog.show();
			Log.verbose("TESTPOINT: File modified dialog appeared");
		}
	}
}
