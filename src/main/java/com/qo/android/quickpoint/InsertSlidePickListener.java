/*
 * Responds to a pick in the slide chooser list by building an insert task for the picked item and
 * running it on a thread named "insert" behind a modal progress dialog. The chooser is dismissed
 * first. The progress dialog is then stored on the owner, configured and shown through the owner's
 * accessor.
 */
package com.qo.android.quickpoint;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.qo.android.base.ResourceHelper;

import unnamed.AdapterInsertTask;
import unnamed.ModalProgressDialog;

public class InsertSlidePickListener implements AdapterView.OnItemClickListener {
    public int index;
    public final Quickpoint owner;
    public final int position;
    private AlertDialog dialog;

    InsertSlidePickListener(final Quickpoint owner, int position, AlertDialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView< ? > parent, final View view, final int position, final long id) {
        // Uses the clicked position passed in here, not the constructor's position field.
        final AdapterInsertTask task = new AdapterInsertTask(this, parent, position);
        final Thread thread = new Thread(task, "insert");
        // dismiss the chooser, then show a progress dialog that runs the insert thread
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // Stored on the owner before the accessor calls below read it back.
        owner.saveProgressDialog = new ModalProgressDialog(owner, owner.getString(ResourceHelper.getStringId("inserting_slide")), thread, true,
                false);
        Quickpoint.saveProgressDialogOf(owner).disableCancel();
        Quickpoint.saveProgressDialogOf(owner).setTitle(owner.getString(ResourceHelper.getStringId("insert_slide")));
        Quickpoint.saveProgressDialogOf(owner).show();
    }
};
