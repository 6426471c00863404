package unnamed;

import android.content.DialogInterface;

final class DismissClickListener6 implements DialogInterface.OnClickListener {
    private FontFormatHolder outer;

    DismissClickListener6(FontFormatHolder o) {
        outer = o;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This dismisses the holder's dialog field, not the DialogInterface passed in.
        outer.dialog.dismiss();
    }
}
