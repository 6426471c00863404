package unnamed;

import android.content.DialogInterface;

import com.qo.android.quicksheet.dialogs.border.BordersImage$1;

public final class BorderImageClickListener implements DialogInterface.OnClickListener {
    private BordersImage$1 imageDialog;

    public BorderImageClickListener(final BordersImage$1 imageDialog) {
        this.imageDialog = imageDialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The dialog closes first. which indexes drawables and styles in parallel, so both arrays
        // must share one order.
        dialogInterface.dismiss();
        this.imageDialog.image.setImageDrawable(this.imageDialog.image.drawables[which]);
        // A listener is optional. The image updates even without one.
        if (this.imageDialog.image.listener != null) {
            this.imageDialog.image.listener.setBorderStyle(this.imageDialog.image.styles[which]);
        }
    }
}
