/*
 * An InlineDrawable with zero width and height whose draw paints nothing and returns 0; it backs
 * InlineDrawable.EMPTY.
 */
package unnamed;

import android.graphics.Canvas;

final class EmptyInlineDrawable implements InlineDrawable {
    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final int draw(Canvas canvas, float scale, float position, float baseLine) {
        return 0;
    }
}
