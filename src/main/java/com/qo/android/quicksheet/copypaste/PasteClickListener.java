/*
 * Handles the floating toolbar's Paste. SheetActionFactory builds a context action for the current
 * selection, the action is registered with the undo manager and run, and then the toolbar is
 * hidden.
 */
package com.qo.android.quicksheet.copypaste;

import android.content.Context;
import android.view.View;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

import unnamed.CellRange;
import unnamed.SheetActionFactory;
import unnamed.SheetCommand;
import unnamed.SheetCopyPasteToolbar;
import unnamed.SheetUndoManager;
import unnamed.WorksheetController;

/**
 * The floating toolbar's Paste: pastes the clipboard at the selection through an undoable
 * command, as the menu's paste does, and hides the toolbar.
 */
public final class PasteClickListener implements View.OnClickListener {
    private final SheetCopyPasteToolbar owner;
    private final Context context;
    private final WorksheetController sheet;
    private final ButtonsFloatingToolbar toolbar;

    public PasteClickListener(SheetCopyPasteToolbar owner, Context context, WorksheetController sheet, ButtonsFloatingToolbar toolbar) {
        this.owner = owner;
        this.context = context;
        this.sheet = sheet;
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        SheetCommand paste = SheetActionFactory.getInstance().createContextAction(this.context, new CellRange(this.sheet.getSelection()));
        // The command is pushed to the undo manager before it executes, so the manager holds the
        // paste by the time its effects happen.
        SheetUndoManager.getInstance().pushState(paste);
        paste.execute();
        // The toolbar is hidden only after the paste has run.
        this.toolbar.hide();
    }
}
