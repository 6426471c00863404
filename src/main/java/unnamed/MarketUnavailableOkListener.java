/*
 * Closes the dialog whose button was clicked, with no other effect.
 */
package unnamed;

import android.content.DialogInterface;

final class MarketUnavailableOkListener implements DialogInterface.OnClickListener {
    MarketUnavailableOkListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
