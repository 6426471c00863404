package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * This drawable marks the original dimension of the bitmap source to enable
 * the cache to decide whether the bitmap is usable in other cases.
 */
final class SizedBitmapDrawable extends BitmapDrawable {
    /**
     * Dimensions before sampling. When they equal the bitmap's size, the bitmap is full
     * resolution.
     */
    int sourceWidth;
    int sourceHeight;

    public SizedBitmapDrawable(Bitmap bitmap, int sw, int sh) {
        super(bitmap);
        sourceWidth = sw;
        sourceHeight = sh;
    }
}
