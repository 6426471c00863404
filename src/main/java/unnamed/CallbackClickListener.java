/*
 * Dialog button listener that runs the given Action on click; with a null action, as
 * showNotSupported passes, the click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class CallbackClickListener implements DialogInterface.OnClickListener {
    private Action callback;

    CallbackClickListener(Action callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        if (callback != null) {
            callback.perform();
        }
    }
}
