/*
 * Keeps one shared toast wrapper and reuses it for repeat calls with the same context; nothing
 * here shows the toast, so callers call show on it.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    private static Context msContext;
    private static ToastHelper msToast;
    public Toast toast;

    private ToastHelper(final Toast toast) {
        this.toast = toast;
    }

    public static ToastHelper makeText(final Context context, final int n) {
        // Resolves the string resource and uses duration 1, which is Toast.LENGTH_LONG.
        return showToast(context, context.getString(n), 1);
    }

    // Reuses the last toast while the context is unchanged
    public static synchronized ToastHelper showToast(final Context context, final CharSequence charSequence, final int n) {
        // Contexts are compared by identity; a different context replaces both the stored context
        // and the toast.
        if (ToastHelper.msContext == context && ToastHelper.msToast != null) {
            ToastHelper.msToast.toast.setText(charSequence);
            ToastHelper.msToast.toast.setDuration(n);
        } else {
            ToastHelper.msToast = new ToastHelper(Toast.makeText(ToastHelper.msContext = context, charSequence, n));
        }
        return ToastHelper.msToast;
    }
}
