/*
 * Dialog click listener that cancels its dialog, whatever button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
