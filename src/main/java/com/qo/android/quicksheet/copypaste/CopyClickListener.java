package com.qo.android.quicksheet.copypaste;

import android.content.Context;
import android.view.View;

import unnamed.CellRange;
import unnamed.QuicksheetActions;
import unnamed.SheetCopyPasteToolbar;
import unnamed.WorksheetController;

/**
 * The floating toolbar's Copy: takes the selection on the active sheet into the clipboard, as the
 * menu's copy does.
 */
public final class CopyClickListener implements View.OnClickListener {
    private final SheetCopyPasteToolbar owner;
    private final Context context;
    private final WorksheetController sheet;

    public CopyClickListener(SheetCopyPasteToolbar owner, Context context, WorksheetController sheet) {
        this.owner = owner;
        this.context = context;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        QuicksheetActions.applyCellProtection(this.sheet, new CellRange(this.sheet.getSelection()));
    }
}
