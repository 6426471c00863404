/*
 * Closes the dialog kept in SpeechManager.marketDialog, whichever dialog the click came from.
 */
package unnamed;

import android.content.DialogInterface;

final class MarketDialogCancelListener implements DialogInterface.OnClickListener {
    MarketDialogCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SpeechManager.marketDialog.dismiss();
    }
}
