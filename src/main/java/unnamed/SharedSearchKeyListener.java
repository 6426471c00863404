/*
 * A single shared dialog key listener that consumes the search key and lets every other key
 * through to the dialog's normal handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SharedSearchKeyListener implements DialogInterface.OnKeyListener
{
    public static final DialogInterface.OnKeyListener INSTANCE = new SharedSearchKeyListener();

    private SharedSearchKeyListener()
    {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_SEARCH:
                // Returning true marks the search key event as handled.
                return true;
        }
        return false;
    }
}
