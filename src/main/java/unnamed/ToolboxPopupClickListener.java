/*
 * Handles a tap in the toolbox popup without looking at which item was tapped.
 */
package unnamed;

import com.qo.android.quickcommon.actionbar.QOToolboxPopupClickListener;
import com.qo.android.quicksheet.Quicksheet;

public final class ToolboxPopupClickListener
    implements QOToolboxPopupClickListener
{

    public ToolboxPopupClickListener(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    @Override
    public final void onPopupItemClicked(int i)
    {
        // A formula bar cursor position of 0 or more triggers a selection refresh first; a missing
        // grid control skips both steps.
        if(Quicksheet.getGridControl(sheet) != null && Quicksheet.getGridControl(sheet).getFormulaBarController().getCursorPosition() >= 0)
            Quicksheet.refreshSelection(sheet);
        if(Quicksheet.getGridControl(sheet) != null)
            Quicksheet.getGridControl(sheet).getToolbox().dismiss();
    }

    private Quicksheet sheet;
}
