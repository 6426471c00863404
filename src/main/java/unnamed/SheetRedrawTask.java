/*
 * Runnable that clears the grid selection and refreshes through QuicksheetActions, then forces a
 * full grid redraw; unlike SheetCleanupTask it leaves the event dispatcher alone.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class SheetRedrawTask
    implements Runnable
{

    public SheetRedrawTask(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    @Override
    public final void run()
    {
        QuicksheetActions.clearSelectionAndRefresh(Quicksheet.getWorkbookController(sheet), Quicksheet.getGridControl(sheet));
        Quicksheet.getGridControl(sheet).redraw();
    }

    private Quicksheet sheet;
}
