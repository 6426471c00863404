/*
 * Runnable that clears the sheet's selection through its workbook controller and grid control,
 * then refreshes that workbook controller once more.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class ClearSelectionRefreshTask
    implements Runnable
{

    public ClearSelectionRefreshTask(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    @Override
    public final void run()
    {
        QuicksheetActions.clearSelectionAndRefresh(Quicksheet.getWorkbookController(sheet), Quicksheet.getGridControl(sheet));
        Quicksheet.getWorkbookController(sheet).refresh();
    }

    private Quicksheet sheet;
}
