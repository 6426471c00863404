/*
 * Like the quickpoint variant: saving runs the activity's options-item handler with the menu id
 * looked up by the name "menu_quickword_save".
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

public final class QuickwordSaveMenuAction extends SaveBeforeSendDialog {
    public QuickwordSaveMenuAction(OfficeActivity activity) {
        super(activity);
    }

    protected final void onSave() {
        this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickword_save"));
    }
}
