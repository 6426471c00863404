/*
 * A save-before-send dialog whose save step runs the activity's options-item handler with the menu
 * id looked up by the name "menu_quickpoint_save".
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

public final class QuickpointSaveMenuAction extends SaveBeforeSendDialog {
    public QuickpointSaveMenuAction(OfficeActivity activity) {
        super(activity);
    }

    @Override
    protected final void onSave() {
        this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickpoint_save"));
    }
}
