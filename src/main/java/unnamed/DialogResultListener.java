/*
 * Dialog click listener that stores the night-mode choice through NightModeHelper, forwards the
 * resulting Bundle to an optional ResultReceiver, and dismisses the dialog afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;

public final class DialogResultListener implements DialogInterface.OnClickListener
{
    private Context context;
    private ResultReceiver receiver;

    public DialogResultListener(Context context, ResultReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        Bundle bundle = NightModeHelper.saveNightMode(context, whichButton);
        if (receiver != null) {
            // Only indices 0, 1 and 2, as passed for list items, pass through; the standard button
            // constants are negative, so a positive, negative or neutral button press sends -1.
            int resultCode = -1;
            switch (whichButton) {
                case 0: resultCode = 0; break;
                case 1: resultCode = 1; break;
                case 2: resultCode = 2; break;
                default: break;
            }
            receiver.send(resultCode, bundle);
        }
        dialog.dismiss();
    }
}
