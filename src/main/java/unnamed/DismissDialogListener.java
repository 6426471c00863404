package unnamed;

import android.content.DialogInterface;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Simple Listener to dismiss the specified dialog
 * 
 */
public final class DismissDialogListener implements
		DialogInterface.OnClickListener {
	/**
	 * The {@link Quicksheet} to do the dismiss from
	 */
	private Quicksheet sheet;


	/**
	 * Constructor
	 * 
	 * @param quicksheet
	 *            The {@link Quicksheet} to do the dismiss on the dialog on
	 */
	public DismissDialogListener(Quicksheet quicksheet) {
		sheet = quicksheet;
	}

	/**
	 * Handle the click
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the clicked dialog whichever button was pressed.
		dialog.dismiss();
	}
}
