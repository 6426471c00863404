/*
 * Builds the insert-image menu from a list of named actions and sends each click back to its
 * action by position.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;

public final class InsertImageDialog
{
    public Dialog dialog;

    public InsertImageDialog(final Quickword quickword) {
        final ArrayList<NamedAction> list = new ArrayList<>();
        // Gallery is always the first entry; a camera entry is added only when the device reports
        // a camera feature.
        list.add(new GalleryMenuItem(quickword.getString(ResourceHelper.getStringId("insert_from_gallery"))));
        if (ImageHelper.hasCameraFeature(Quickword.getInstance())) {
            list.add(new CameraCapture(quickword.getString(ResourceHelper.getStringId("insert_from_camera"))));
        }
        // The titles and the click handler share this array, so list position n maps to array[n].
        final NamedAction[] array = list.toArray(new NamedAction[list.size()]);
        this.dialog = new AlertDialog.Builder(quickword).setItems(NamedAction.getTitles(array), new InsertImageClickListener(this, array)).create();
    }
}
