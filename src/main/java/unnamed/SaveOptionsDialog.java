/*
 * Builds a list dialog with a save entry followed by a save-as entry, handing both labels to a
 * SaveOptionClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

public final class SaveOptionsDialog {
    public Dialog dialog;
    public ArrayList options;

    /**
     * Leaves both fields null; only the public constructor builds a dialog.
     */
    private SaveOptionsDialog() {
    }

    public SaveOptionsDialog(Quickpoint activity) {
        this.options = new ArrayList();
        this.options.add(activity.getString(ResourceHelper.getStringId("save")));
        this.options.add(activity.getString(ResourceHelper.getStringId("save_as")));
        // The array shared by the builder and the listener keeps click positions aligned with the
        // labels shown.
        String[] tmpArray = (String[]) this.options.toArray(new String[this.options.size()]);
        this.dialog = new AlertDialog.Builder(activity).setItems(tmpArray, new SaveOptionClickListener(this, tmpArray, activity)).create();
    }
}
