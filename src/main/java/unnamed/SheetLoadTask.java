/*
 * Runnable that brings the UI up after a workbook is loaded. It frees memory if memory is low,
 * localizes sheet names, and rebuilds the sheet tab items and bar. It then resets and shows the
 * grid, refreshes the title and bars, and flags a pending sheet change.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class SheetLoadTask
    implements Runnable
{

    public SheetLoadTask(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    @Override
    public final void run()
    {
        if(Quicksheet.isLowMemory())
        {
            Quicksheet.getWorkbookController(sheet).releaseMemory();
            sheet.showGraphicsWarning();
        }
        WorkbookModel workbookmodel = Quicksheet.getWorkbookController(sheet).getWorkbookModel();
        Quicksheet.localizeSheetNames(sheet, workbookmodel);
        // Items are built after localizeSheetNames, so they take the names as that call leaves
        // them.
        Quicksheet.setSheetItems(sheet, Quicksheet.buildSheetItems(sheet, workbookmodel));
        Quicksheet.initSheetsBar(sheet);
        Quicksheet.getGridControl(sheet).reset();
        sheet.updateTitle();
        // Visibility 0 is View.VISIBLE; the grid view then takes focus before it is shown.
        Quicksheet.getFxLabelButton(sheet).setVisibility(0);
        Quicksheet.getGridControl(sheet).sheetGridView.setVisibility(0);
        Quicksheet.getGridControl(sheet).sheetGridView.requestFocus();
        Quicksheet.getGridControl(sheet).show();
        Quicksheet.getBarControl(sheet).refresh();
        Quicksheet.markSheetChangePending(sheet);
        if(FeatureFlags.hasHTCProgressBar)
            Quicksheet.finishSheetDisplay(sheet);
        if(FeatureFlags.hasStaticActionBar && Quicksheet.getToolboxController(sheet) != null)
            Quicksheet.getToolboxController(sheet).refreshForMode();
    }

    private Quicksheet sheet;
}
