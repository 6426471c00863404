/*
 * Closes the invalid-link alert and shows the link editor dialog again, so the user can correct
 * the address.
 */
package unnamed;

import android.content.DialogInterface;

final class EditLinkErrorListener implements DialogInterface.OnClickListener
{
	private EditLinkDialog owner;
	EditLinkErrorListener(EditLinkDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.dialog.show();
	}
}
