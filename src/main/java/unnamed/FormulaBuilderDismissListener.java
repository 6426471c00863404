/*
 * A dialog button listener, built with a FormulaBuilder, that dismisses the dialog passed to
 * onClick whatever button index which holds.
 */
package unnamed;

import android.content.DialogInterface;

public final class FormulaBuilderDismissListener implements DialogInterface.OnClickListener {
    private FormulaBuilder formulaBuilder;

    public FormulaBuilderDismissListener(FormulaBuilder formulaBuilder) {
        this.formulaBuilder = formulaBuilder;
    }

    /**
     * Closes the dialog and does nothing else.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
