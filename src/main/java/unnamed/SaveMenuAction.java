/*
 * A SaveBeforeSendDialog whose save step goes through the activity's options-item handler with the
 * quicksheet save menu id, the same path as choosing Save from the menu.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

public final class SaveMenuAction extends SaveBeforeSendDialog {
    public SaveMenuAction(OfficeActivity activity) {
        super(activity);
    }

    @Override
    protected final void onSave() {
        this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quicksheet_save"));
    }
}
