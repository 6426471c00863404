package unnamed;

import android.content.DialogInterface;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Simple listener that changes to the sheet given by index on click
 * 
 */
public final class ConfirmActionListener implements
		DialogInterface.OnClickListener {
	/**
	 * The {@link Quicksheet} to run from
	 */
	private Quicksheet sheet;
	/**
	 * The sheet index to change to
	 */
	private int index;


	/**
	 * Constructor
	 * 
	 * @param quicksheet
	 *            The {@link Quicksheet} to run from
	 * @param i
	 *            The sheet index to change to
	 */
	public ConfirmActionListener(Quicksheet quicksheet, int i) {
		sheet = quicksheet;
		index = i;
	}

	/**
	 * Sets the sheet to the index specified by Index
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is not checked, so every button this listener is attached to switches to the
		// stored sheet index.
		Quicksheet.changeSheet(sheet, index);
	}

}
