/*
 * Unsaved-changes dialog whose two actions each update the document state and then dispatch a
 * Quickword menu item: Save for onSave, Save As for onDiscard.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

public final class QuickwordSaveMenu extends UnsavedChangesDialog
{
    public QuickwordSaveMenu(final OfficeActivity officeActivity, final int n) {
        super(officeActivity, n);
    }
    
    @Override
    protected final void onSave() {
        this.updateDocumentState();
        this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickword_save"));
    }
    
    @Override
    protected final void onDiscard() {
        this.updateDocumentState();
        this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickword_save_as"));
    }
}
