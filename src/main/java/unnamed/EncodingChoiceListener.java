/*
 * Handles the encoding dialog's choices by position: index 0 discards changes and returns the
 * holder's result, index 1 starts Save As, and any other index only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;

final class EncodingChoiceListener implements DialogInterface.OnClickListener
{
    private OfficeActivity activity;
    private EncodingDialog owner;
    
    EncodingChoiceListener(EncodingDialog owner, OfficeActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Dismissed before acting, so the dialog closes whichever choice follows.
        dialogInterface.dismiss();
        switch (n) {
            case 0: {
                // Unmodified now, the holder hands the new encoding back and finishes.
                Quickword.getInstance().discardChanges();
                Quickword.getInstance().getDocumentHolder().returnResult();
                break;
            }
            case 1: {
                // The value 4 is set on the post-save action before the Save As menu item is
                // dispatched.
                this.activity.postSaveAction.colorIndex = 4;
                this.activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickword_save_as"));
                break;
            }
        }
    }
}
