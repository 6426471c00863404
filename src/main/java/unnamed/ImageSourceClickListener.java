/*
 * Handles a pick in the image-source list by opening the gallery or the camera on the Quickpoint
 * activity, then closing the owning dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.Quickpoint;

final class ImageSourceClickListener implements DialogInterface.OnClickListener {
    private Quickpoint activity;
    private String[] options;
    private ImageSourceDialog owner;

    ImageSourceClickListener(ImageSourceDialog owner2, String[] options2, Quickpoint activity2) {
        this.owner = owner2;
        this.options = options2;
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int option) {
        // The chosen label is matched against the gallery string, so any other entry, here only
        // the camera label, starts a photo capture.
        if (this.options[option].equals(this.activity.getString(ResourceHelper.getStringId("insert_from_gallery")))) {
            this.activity.pickImage();
        } else {
            this.activity.capturePhoto();
        }
        // Closes the owner's dialog rather than the one passed in; both refer to the dialog
        // ImageSourceDialog created.
        this.owner.dialog.dismiss();
    }
}
