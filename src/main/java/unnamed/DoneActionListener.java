/*
 * Handles the action bar's done button by resetting the workbook controller's selection mode to 0
 * and moving the selection down.
 */
package unnamed;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quicksheet.Quicksheet;

public final class DoneActionListener
    implements QOStaticActionBar.OnDoneListener
{

    public DoneActionListener(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    @Override
    public final void onDone()
    {
        Quicksheet.getWorkbookController(sheet).setSelectionMode(0);
        // The row is read after the mode change; from row 4, column 2 the selection moves to row
        // 5, column 2.
        Quicksheet.getWorkbookController(sheet).selectCell(Quicksheet.getWorkbookController(sheet).getCurrentRow() + 1, Quicksheet.getWorkbookController(sheet).getCurrentColumn());
    }

    private Quicksheet sheet;
}
