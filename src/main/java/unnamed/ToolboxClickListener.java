/*
 * Handles a toolbox item tap by dismissing the toolbox, clearing the grid selection, and then
 * passing the item id to the activity's options-item handling, so toolbox and menu items share one
 * code path.
 */
package unnamed;

import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quicksheet.Quicksheet;

public final class ToolboxClickListener
    implements QOToolboxClickListener
{

    public ToolboxClickListener(Quicksheet quicksheet)
    {
        sheet = quicksheet;
    }

    @Override
    public final void onToolboxItemClicked(int i)
    {
        Quicksheet.getGridControl(sheet).getToolbox().dismiss();
        Quicksheet.getGridControl(sheet).clearSelection();
        sheet.handleOptionsItemSelected(i);
    }

    private Quicksheet sheet;
}
