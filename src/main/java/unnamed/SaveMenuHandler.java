/*
 * Maps the unsaved-changes dialog's two choices to menu actions. Both choices update the document
 * state first. Discard then runs the save item, and save runs the save-as item.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

/*
  Runs the save or save-as menu action of the activity.
 */
public final class SaveMenuHandler extends UnsavedChangesDialog
{
  public SaveMenuHandler(OfficeActivity context, int option)
  {
    super(context, option);
  }

  @Override protected final void onDiscard()
  {

    updateDocumentState();

    activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quicksheet_save"));
  }


  @Override protected final void onSave()
  {

    updateDocumentState();
    activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quicksheet_save_as"));
  }
}
