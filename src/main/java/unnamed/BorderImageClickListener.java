/*
 * Handles a pick from the border-style list: it closes the dialog, shows the picked preview in the
 * image and, if a listener is set, passes it the matching style.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quicksheet.dialogs.border.BordersImage;

public final class BorderImageClickListener implements DialogInterface.OnClickListener {
    private BordersImage image;

    public BorderImageClickListener(final BordersImage image) {
        this.image = image;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        // The position which indexes both previews and styles, so the two arrays must line up
        // entry for entry.
        this.image.setImageDrawable(this.image.previews[which]);
        if (this.image.listener != null) {
            this.image.listener.setBorderStyle(this.image.styles[which]);
        }
    }
}
