/*
 * Bundles the Android context, grid control, workbook controller and action-bar controller given
 * to the constructor into public fields, with no checks and no logic of its own.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quicksheet.QSSheetGridControl;

public final class SheetContext {
    public Context context;
    public QSSheetGridControl gridControl;
    public WorksheetController workbook;
    public QuickSheetActionBarController formatState;
    
    public SheetContext(final Context context, final QSSheetGridControl gridControl, final WorksheetController workbook, final QuickSheetActionBarController formatState) {
        super();
        this.workbook = workbook;
        this.gridControl = gridControl;
        this.context = context;
        this.formatState = formatState;
    }
}
