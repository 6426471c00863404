/*
 * Runnable that clears the grid selection and refreshes the view through QuicksheetActions, then
 * resets the shared event dispatcher singleton.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class SheetCleanupTask
    implements Runnable
{

    public SheetCleanupTask(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    @Override
    public final void run()
    {
        QuicksheetActions.clearSelectionAndRefresh(Quicksheet.getWorkbookController(sheet), Quicksheet.getGridControl(sheet));
        EventDispatcherHolder.INSTANCE.reset();
    }

    private Quicksheet sheet;
}
