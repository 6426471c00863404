package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

public final class SaveMenuAction2 extends SaveBeforeSendDialog {
    public SaveMenuAction2(OfficeActivity activity) {
        super(activity);
    }

    /**
     * Saves by routing through the activity's menu handler, as if the save menu item were chosen.
     */
    protected final void onSave() {
        this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickword_save"));
    }
}
