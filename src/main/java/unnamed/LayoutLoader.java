package unnamed;

import android.content.Context;

/**
 * Finds a layout of the application by name.
 */
public final class LayoutLoader {

    private LayoutLoader() {
    }

    /** The layout's id, or 0 when there is none of that name. */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
