/*
 * Handles a pick in the save options list by calling save or save-as on the Quickpoint activity,
 * then closing the owning dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.Quickpoint;

final class SaveOptionClickListener implements DialogInterface.OnClickListener {
    private Quickpoint activity;
    private String[] options;
    private SaveOptionsDialog owner;

    SaveOptionClickListener(SaveOptionsDialog owner2, String[] options2, Quickpoint activity2) {
        this.owner = owner2;
        this.options = options2;
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int option) {
        // The picked label is compared with the "save" string, so any other entry triggers
        // save-as.
        if (this.options[option].equals(this.activity.getString(ResourceHelper.getStringId("save")))) {
            this.activity.save();
        } else {
            this.activity.saveAs();
        }
        // Uses the owner's dialog, the one SaveOptionsDialog built, for the dismiss.
        this.owner.dialog.dismiss();
    }
}
