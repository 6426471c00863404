/*
 * Closes the invalid-address alert and shows the cell address dialog again, so the user can
 * correct the entry.
 */
package unnamed;

import android.content.DialogInterface;

final class CellAddressErrorListener implements DialogInterface.OnClickListener
{
	private CellAddressDialog owner;
	CellAddressErrorListener(CellAddressDialog owner)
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
