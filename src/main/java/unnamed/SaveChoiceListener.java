/*
 * Routes a save choice: the item whose text equals the localized save string saves in place
 * through saveDocument(false), and any other item, including Save As, calls saveDocument(true).
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

final class SaveChoiceListener implements DialogInterface.OnClickListener {
    private SaveChoiceDialog SaveChoiceDialog;
    private Quickword activity;
    private String[] items;

    SaveChoiceListener(SaveChoiceDialog saveChoiceDialog, String[] itemsC, Quickword activity) {
        this.SaveChoiceDialog = saveChoiceDialog;
        this.items = itemsC;
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.items[which].equals(this.activity.getString(ResourceHelper.getStringId("save")))) {
            this.activity.saveDocument(false);
        } else {
            this.activity.saveDocument(true);
        }
        // Dismissal comes after saveDocument returns; if that call throws, the dialog stays open.
        this.SaveChoiceDialog.dialog.dismiss();
    }
}
