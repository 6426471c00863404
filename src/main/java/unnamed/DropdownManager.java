package unnamed;

import android.widget.PopupWindow;

/**
 * The one dropdown list of the sheet that may be open at a time.
 */
public final class DropdownManager
{
    private static final DropdownManager INSTANCE = new DropdownManager();

    private DropdownManager()
    {
    }

    public static DropdownManager getInstance()
    {
        return INSTANCE;
    }

    public final boolean isShowing()
    {
        return current != null && current.isShowing();
    }

    public final void dismiss()
    {
        if(current != null)
            current.dismiss();
        current = null;
    }

    public PopupWindow current;
}
