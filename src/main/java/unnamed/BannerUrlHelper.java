package unnamed;

import android.content.Context;

/**
 * The part of the banner page's address that tells the server which device and version asks: the
 * same device query string the update check sends.
 */
public final class BannerUrlHelper {
    private BannerUrlHelper() {
    }

    public static String getUrlSuffix(Context context) {
        return DeviceInfoUtils.buildQueryString(context);
    }
}
