/*
 * Static helpers that fetch the InputMethodManager from a view's context and then show, query or
 * hide the soft keyboard for that view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftKeyboardUtil
{

    private static SoftKeyboardUtil instance;

    private SoftKeyboardUtil()
    {
    }

    public static InputMethodManager getInputMethodManager(Context c)
    {
        return (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static SoftKeyboardUtil getInstance()
    {
        if (instance == null)
        {
            instance = new SoftKeyboardUtil();
        }

        return instance;
    }

    public static void showKeyboard(View view)
    {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
        // hideKeyboard.
        SoftKeyboardUtil.getInputMethodManager(view.getContext()).showSoftInput(view,
                InputMethodManager.SHOW_FORCED);
    }

    public static boolean isKeyboardActive(View view)
    {
        return SoftKeyboardUtil.getInputMethodManager(view.getContext()).isActive(view);
    }

    public static void hideKeyboard(View view)
    {
        InputMethodManager inputMethodManager = SoftKeyboardUtil.getInputMethodManager(view
                .getContext());
        // Hiding uses the view's window token, and the restart that follows makes the IME
        // reconnect to the view, dropping any composing state.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        inputMethodManager.restartInput(view);
    }
}
