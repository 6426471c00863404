package unnamed;

import android.content.DialogInterface;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Simple listener that deletes the sheet given by index on click (the delete-sheet confirmation)
 * 
 */
public final class ConfirmActionListener implements
		DialogInterface.OnClickListener {
	/**
	 * The {@link Quicksheet} to run from
	 */
	private Quicksheet sheet;
	/**
	 * The sheet index to delete
	 */
	private int index;


	/**
	 * Constructor
	 * 
	 * @param quicksheet
	 *            The {@link Quicksheet} to run from
	 * @param i
	 *            The sheet index to delete
	 */
	public ConfirmActionListener(Quicksheet quicksheet, int i) {
		sheet = quicksheet;
		index = i;
	}

	/**
	 * Deletes the sheet at index
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is not checked, so every button this listener is attached to deletes the
		// stored sheet index.
		Quicksheet.deleteSheet(sheet, index);
	}

}
