/*
 * Handles the font dialog's cancel button by dismissing the holder's dialog; it passes no changes
 * on.
 */
package unnamed;

import android.content.DialogInterface;

final class FontFormatCancelListener implements DialogInterface.OnClickListener {
    private FontFormatHolder outer;

    FontFormatCancelListener(FontFormatHolder o) {
        outer = o;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        outer.dialog.dismiss();
    }
}
