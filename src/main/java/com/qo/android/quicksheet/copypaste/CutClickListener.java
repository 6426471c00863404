/*
 * Handles a tap on the floating toolbar's Cut. The whole current selection of the active sheet
 * goes to the shared CopyPasteManager as a cut range, and the toolbar is hidden afterwards.
 */
package com.qo.android.quicksheet.copypaste;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

import unnamed.CellRange;
import unnamed.CopyPasteManager;
import unnamed.LocalizedException;
import unnamed.SheetCopyPasteToolbar;
import unnamed.WorksheetController;

/**
 * The floating toolbar's Cut: marks the selection on the active sheet as cut (as the menu's cut
 * does) and hides the toolbar.
 */
public final class CutClickListener implements View.OnClickListener {
    private final SheetCopyPasteToolbar owner;
    private final Context context;
    private final WorksheetController sheet;
    private final ButtonsFloatingToolbar toolbar;

    public CutClickListener(SheetCopyPasteToolbar owner, Context context, WorksheetController sheet, ButtonsFloatingToolbar toolbar) {
        this.owner = owner;
        this.context = context;
        this.sheet = sheet;
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The range is built from the current selection and passed with the active sheet's
            // index.
            CopyPasteManager.getInstance().cut(this.sheet, new CellRange(this.sheet.getSelection()), this.sheet.getActiveSheetIndex());
        } catch (LocalizedException e) {
            // A LocalizedException carries a string resource id, and its text is shown as a long
            // toast so the failure does not escape the click.
            Toast.makeText(context, context.getString(e.messageID), Toast.LENGTH_LONG).show();
        }
        // This runs after the try, so the toolbar hides whether the cut succeeded or failed.
        this.toolbar.hide();
    }
}
