/*
 * Sets a Paint's color for drawing: fixed white or black, a half-transparent dark shadow, a
 * background color, or the RGB inverse of a given color. Subclasses can override these color
 * choices. applyTranslucent builds its color from whatever applyWhite produces, so overriding
 * applyWhite also changes the translucent color.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public class ColorPainter extends TextStyler {
    public static final ColorPainter DEFAULT_PAINTER = new ColorPainter();

    public static void applyShadow(Paint paint) {
        paint.setARGB(125, 10, 10, 10);
    }

    public void applyForeground(Paint p) {
    }

    public void applyInvertedColor(Paint p, int uncolored) {
        // 0 and -1 (opaque white) both become black instead of being inverted. Any other color is
        // inverted per channel, e.g. 0xFF336699 becomes rgb(204,153,102), fully opaque.
        if (uncolored == 0 || uncolored == -1) {
            p.setColor(Color.BLACK);
        } else {
            p.setColor(Color.rgb(255 - Color.red(uncolored), 255 - Color.green(uncolored), 255 - Color.blue(uncolored)));
        }
    }

    public void applyWhite(Paint paint) {
        paint.setColor(Color.WHITE);
    }

    public void applyBackground(Paint p, int background) {
        // -1 means no background and becomes fully transparent 0.
        if (background == -1) {
            p.setColor(0);
        } else {
            p.setColor(background);
        }
    }

    public void applyBlack(Paint paint) {
        paint.setColor(Color.BLACK);
    }

    public final void applyTranslucent(Paint p) {
        Paint paint = new Paint();
        this.applyWhite(paint);
        int c = paint.getColor();
        p.setARGB(127, Color.red(c), Color.green(c), Color.blue(c));
    }
}
