/*
 * Gives static read and write access to the MXPreferences shared preferences file, which is opened
 * through getPreferences (HomeLauncher uses it too). It also sizes grid cells from the
 * LayoutMetrics it was built with, reading that object's fields on each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This is a convenience class for working out the grid item sizing.
 *
 */

public final class GridSizeProvider implements SizeProvider {
    private LayoutMetrics layout;

    public GridSizeProvider() {
        super();
    }

    GridSizeProvider(LayoutMetrics map) {
        layout = map;
    }

    /**
     * On SDK level 9 and above, MODE_MULTI_PROCESS is added to MODE_PRIVATE; lower levels get
     * MODE_PRIVATE alone.
     */
    public static SharedPreferences getPreferences(Context context, String name) {
        int sdkVersion = DeviceInfoUtils.getSdkVersion();
        int mode;
        if (sdkVersion >= 9) {
            mode = Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE;
        } else {
            mode = Context.MODE_PRIVATE;
        }
        return context.getSharedPreferences(name, mode);
    }

    public static String getPreferenceString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = getPreferences(context, "MXPreferences");
        return preferences.getString(key, defaultValue);
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = getPreferences(context, "MXPreferences");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(context, "MXPreferences");
        return preferences.getBoolean(key, defaultValue);
    }
    
    @Override
    public final int measureAlongAxis(int orientation) {
        return Integer.MAX_VALUE;
    }

    @Override
    public final int measureAcrossAxis(int orientation) {
        // A scale of at most 0.66 gives 3 columns, at least 2 gives 5, and anything between gives
        // 4. For example, scale 1, shortSide 1080, scrollLimit 0 and padding of 10 top and 10
        // bottom give ceil(1080 / 4) - 20 = 250.
        int columns = layout.scale <= 0.66f ? 3 : layout.scale >= 2f ? 5 : 4;
        return (int) Math.ceil((float) (layout.shortSide - layout.scrollLimit) / columns) - layout.padding.top - layout.padding.bottom;
    }
}
