package unnamed;

import android.content.DialogInterface;

final class CancelClickListener3 implements DialogInterface.OnClickListener {
    CancelClickListener3() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses the shared market dialog rather than the dialog passed in.
        SpeechManager.marketDialog.dismiss();
    }
}
