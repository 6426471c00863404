/*
 * Runs on the UI thread after a recalculation finishes: resets the formula bar to its own text,
 * refreshes the sheet view and shows the grid, then warns with a toast if bitmap memory is low.
 */
package unnamed;

import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.Quicksheet;

final class RecalcDoneTask
    implements Runnable
{

    RecalcDoneTask(SheetMessageHandler sheetmessagehandler)
    {
        handler = sheetmessagehandler;
    }

    @Override
    public final void run()
    {
        Quicksheet.getGridControl(handler.sheet).getFormulaBarController().setText(Quicksheet.getGridControl(handler.sheet).getFormulaBarController().getText());
        Quicksheet.getGridControl(handler.sheet).getFormulaBarController().getSheetView().refresh();
        Quicksheet.getGridControl(handler.sheet).show();
        if(BitmapMemory.isMemoryLow())
            Toast.makeText(handler.sheet, ResourceHelper.getStringId("recalculation_OOM"), 1).show();
    }

    private SheetMessageHandler handler;
}
