/*
 * Runs the dialog option whose position was clicked, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.toolbox.QOSelectorView;

/**
 * Dialog click listener that selects the chosen option and dismisses the dialog
 */
public final class OptionDialogClickListener implements DialogInterface.OnClickListener{

	private QOSelectorView selectorView;
	private DialogOption[] dialogOptions;

	public OptionDialogClickListener(QOSelectorView selectorView, DialogOption[] dialogOptions){
		this.selectorView = selectorView;
		this.dialogOptions = dialogOptions;
	}


	@Override
	public final void onClick(DialogInterface dialogInterface, int value){
		// value is an index into dialogOptions, so the dialog's items must follow that array's
		// order; an index outside it throws.
		dialogOptions[value].select();
		dialogInterface.dismiss();
	}
}
