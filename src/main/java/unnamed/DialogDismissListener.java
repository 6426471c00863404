package unnamed;

import android.content.DialogInterface;

/**
 * OnDismissListener implementation to give focus back to the formula
 * edit-text 
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	/**
	 * Holds the inline control whose editor gets the focus
	 */
    private InlineControlHolder holder;
    
    @Override
	public final void onDismiss(DialogInterface dialog) {
		// The holder is read from FormulaValidator.callback at dismiss time, so it must be set by
		// then.
		holder = FormulaValidator.callback;
		holder.control.editor.requestFocusFromTouch();
    }
}
