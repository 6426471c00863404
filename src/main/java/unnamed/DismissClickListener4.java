package unnamed;

import android.content.DialogInterface;

final class DismissClickListener4 implements DialogInterface.OnClickListener {
    DismissClickListener4() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the dialog it belongs to, which is the notice about the missing market.
        dialog.dismiss();
    }
}
