/*
 * Cancel handler for the link editor: it dismisses the owner's dialog and records no hyperlink
 * change.
 */
package unnamed;

import android.content.DialogInterface;

final class EditLinkCancelListener implements DialogInterface.OnClickListener
{
	private EditLinkDialog owner;
	EditLinkCancelListener(EditLinkDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.dialog.dismiss();
	}
}
