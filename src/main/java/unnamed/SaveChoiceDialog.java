/*
 * Builds a two-item list dialog offering Save and Save As, with labels from string resources. A
 * choice is handled by SaveChoiceListener, which matches the chosen label text rather than its
 * index.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;

public final class SaveChoiceDialog {
    public Dialog dialog;
    public ArrayList items = new ArrayList();

    public SaveChoiceDialog(Quickword activity) {
        this.items.add(activity.getString(ResourceHelper.getStringId("save")));
        this.items.add(activity.getString(ResourceHelper.getStringId("save_as")));
        // The same array feeds the dialog and the listener, so the listener sees the items in the
        // order shown.
        String[] itemsC = new String[this.items.size()];
        this.items.toArray(itemsC);
        this.dialog = new AlertDialog.Builder(activity).setItems(itemsC, new SaveChoiceListener(this, itemsC, activity)).create();
    }
}
