package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

/**
 * Performs save actions for Quickpoint.
 */
public final class QuickpointSaveActions extends UnsavedChangesDialog {
    /**
     * @param host the Office base activity for the document being saved
     * @param id the integer ID passed to the superclass
     */
    public QuickpointSaveActions(OfficeActivity host, final int id) {
        super(host, id);
    }

    @Override
    protected final void onDiscard() {
        // Both actions update the document state first and then go through the activity's
        // options-menu handler, using a menu item id looked up by name.
        this.updateDocumentState();
        this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickpoint_save"));
    }

    @Override
    protected final void onSave() {
        this.updateDocumentState();
        this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickpoint_save_as"));
    }
}
