/*
 * Click handler that opens a text edit dialog for the current slide's page style, editable unless
 * the app is read-only.
 */
package com.qo.android.quickpoint;

import android.view.View;

import unnamed.EditTextDialog;
import unnamed.PageView;
import unnamed.SpanTextHelper;
import unnamed.UndoManager;

class Quickpoint$OnNoteSlideClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$OnNoteSlideClickListener(Quickpoint owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        PageView selectedSlide = Quickpoint.getSlideCollection(this.owner).getSlide(Quickpoint.getCurrentSlideIndex(this.owner));
        SpanTextHelper sti = selectedSlide.getPageStyle();
        // Without a page style no dialog opens and the undo stack is left as is.
        if (sti != null) {
            EditTextDialog editDialog = new EditTextDialog(this.owner, selectedSlide, sti, !Quickpoint.isReadOnly());
            if (editDialog.dialog != null) {
                editDialog.dialog.show();
            }

            // Cleared whenever a page style exists, even if the dialog was not built.
            UndoManager.getInstance().clearUndoStack();
        }
    }
}
