/*
 * Dialog that asks for a cell address to go to, built from the qs_dlg_goto layout with OK and
 * Cancel. The constructor replaces the parent's dialog with its own AlertDialog. show displays it,
 * then fetches the two buttons, disables OK, runs initViews and focuses the address field.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qo.android.base.ResourceHelper;

public final class GotoCellDialog extends CellAddressDialog {
    public GotoCellDialog(Activity activity, NameSelectionListener listener) {
        super(activity, listener);
        final View view = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("qs_dlg_goto"), null);
        super.dialog = AlertDialogBuilder.from(activity).setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null).create();
        this.dialog.setTitle(ResourceHelper.getStringId("qs_goto_cell_dlg_enter_cell_address"));
    }
    
    @Override
    public final void show() {
        // AlertDialog builds its button views when first shown, so the lookups of button1 and
        // button2 must come after super.show().
        super.show();
        this.okButton = (Button) this.dialog.findViewById(android.R.id.button1);
        this.okButton.setEnabled(false);
        this.cancelButton = (Button) this.dialog.findViewById(android.R.id.button2);
        initViews();
        AlertDialogBuilder.focusField(this.addressField);
    }
}
