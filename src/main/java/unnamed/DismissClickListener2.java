package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    private FormulaBuilder formulaBuilder;

    public DismissClickListener2(FormulaBuilder formulaBuilder) {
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
