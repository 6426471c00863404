/*
 * Dialog for starting a new presentation that supplies two option labels and, when there are
 * unsaved changes, defers opening to the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickpoint.Quickpoint;

public final class NewPresentationDialog extends NewDocumentDialog {
    public NewPresentationDialog(Activity activity, DocumentActions documentHandler, String baseDir) {
        super(activity, documentHandler, baseDir);
    }

    @Override
    public final void openDocument(String selectedItem) {
        Quickpoint app = (Quickpoint) this.activity;
        // With unsaved changes, the selection is stored in saveFolder and the activity finishes
        // with result 2 instead of opening it here; otherwise the base class opens it.
        if (Quickpoint.hasUnsavedChanges()) {
            ((OfficeActivity) app).saveFolder = selectedItem;
            app.finishWithResult(2);
        } else {
            super.openDocument(selectedItem);
        }
    }

    @Override
    public final String[] getOptionLabels(Context context) {
        // The order matters: showInfoDialog opens the second label directly when its feature flag
        // is on.
        return new String[]{context.getString(ResourceHelper.getStringId("new_presentation_2007")), context.getString(ResourceHelper.getStringId("new_presentation_2003"))};
    }
}
