package unnamed;

import android.content.DialogInterface;

/*
 * OK button listener that just dismisses the dialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener
{
	private PropertiesDialog owner;
	DismissClickListener (PropertiesDialog owner)
	{
		this.owner = owner;
	}

	/**
	 * Closes the dialog that was clicked and does nothing else.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
