/*
 * Runnable that redisplays the current workbook without rebuilding the sheet tabs: it frees memory
 * when low, resets the grid, updates the title and bars, shows and focuses the grid, and flags a
 * pending sheet change.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class SheetReloadTask
    implements Runnable
{

    public SheetReloadTask(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    @Override
    public final void run()
    {
        // Memory is released and the warning shown before any view is reset.
        if(Quicksheet.isLowMemory())
        {
            Quicksheet.getWorkbookController(sheet).releaseMemory();
            sheet.showGraphicsWarning();
        }
        Quicksheet.getGridControl(sheet).reset();
        sheet.updateTitle();
        Quicksheet.getBarControl(sheet).refresh();
        Quicksheet.getFxLabelButton(sheet).setVisibility(0);
        Quicksheet.getGridControl(sheet).sheetGridView.setVisibility(0);
        Quicksheet.getGridControl(sheet).sheetGridView.requestFocus();
        Quicksheet.getGridControl(sheet).show();
        Quicksheet.markSheetChangePending(sheet);
        if(FeatureFlags.hasHTCProgressBar)
            Quicksheet.finishSheetDisplay(sheet);
    }

    private Quicksheet sheet;
}
