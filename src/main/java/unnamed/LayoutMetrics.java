/*
 * Holds display sides, insets, scale and scroll allowance. The Context constructor creates three
 * SizeProvider instances that keep a reference back to this object and read these fields on every
 * measurement. scrollLimit stays 0 until updateScrollLimit is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;


/**
 * This is a collection of measurements and insets used for positioning elements
 * within a view/panel.
 */
public final class LayoutMetrics {

    public Rect margins;
    public Rect padding;
    public int startInset;
    public int endInset;
    public SizeProvider gridSizer;
    public SizeProvider pageSizer;
    public SizeProvider unboundedSizer;
    int shortSide;
    int scrollLimit;
    int longSide;
    public float scale;

    public LayoutMetrics() {
        super();
    }

    public LayoutMetrics(Context context) {
        padding = new Rect();
        margins = new Rect();
        gridSizer = new GridSizeProvider(this);
        pageSizer = new HomeLauncher(this);
        unboundedSizer = new UnboundedLayoutSizer(this);

        DisplayMetrics display = context.getResources().getDisplayMetrics();
        shortSide = Math.min(display.widthPixels, display.heightPixels);
        longSide = Math.max(display.widthPixels, display.heightPixels);
    }

    public final void updateScrollLimit(int width, int height) {
        int max = Math.max(width, height);
        int min = Math.min(width, height);
        // The side that no longer matches the display gives the difference. On a 1080x1920
        // display, 1080x1800 yields 120, while 1000x1920 yields 80.
        if (max != longSide) {
            scrollLimit = longSide - max;
        } else {
            scrollLimit = shortSide - min;
        }
    }
}
