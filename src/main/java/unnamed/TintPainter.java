/*
 * ColorPainter variant that draws everything in one tint over a base color. Foreground, bullets,
 * decorations, inverted and black drawing all take the tint, white becomes the base color, and
 * backgrounds are transparent. Because the inherited applyTranslucent reads applyWhite, here it
 * produces the base color at alpha 127.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

public final class TintPainter extends ColorPainter {
    private int baseColor;
    private int color;

    public TintPainter(int backgroundColor, int tintColor) {
        baseColor = backgroundColor;
        color = tintColor;
    }

    @Override
    public final void applyForeground(Paint paint) {
        // Use the tint color, keeping the paint's alpha unless it is fully opaque
        int tempColor = color;
        int originalColor = paint.getColor();
        // E.g. a paint of 0x80FFFFFF with a tint of 0xFF0000FF gives 0x800000FF. A fully opaque
        // paint simply takes the tint, including the tint's own alpha.
        if (Color.alpha(originalColor) != 255) {
            tempColor = Color.argb(Color.alpha(originalColor), Color.red(tempColor),
                    Color.green(tempColor), Color.blue(tempColor));
        }
        paint.setColor(tempColor);
    }

    @Override
    public final void applyInvertedColor(Paint p, int uncolored) {
        p.setColor(color);
    }

    @Override
    public final void applyBulletStyle(TextPaint paint, ListBullet bullet, float space) {
        // The parent's bullet styling runs first; its background and color are then overwritten so
        // the tint wins.
        super.applyBulletStyle(paint, bullet, space);
        paint.bgColor = Color.TRANSPARENT;
        paint.setColor(color);
    }

    @Override
    public final void applyDecorations(TextPaint paint, Object spanObject, SpanImageResolver resolver) {
        // Same order as for bullets: the inherited decoration is applied, then its colors are
        // replaced by the tint on a transparent background.
        super.applyDecorations(paint, spanObject, resolver);
        paint.bgColor = Color.TRANSPARENT;
        paint.setColor(color);
    }

    @Override
    public final void applyWhite(Paint paint) {
        paint.setColor(baseColor);
    }

    @Override
    public final void applyBackground(Paint paint, int background) {
        // The requested background is ignored, including the -1 case the parent handles.
        paint.setColor(Color.TRANSPARENT);
    }

    @Override
    public final void applyBlack(Paint paint) {
        paint.setColor(color);
    }

}
