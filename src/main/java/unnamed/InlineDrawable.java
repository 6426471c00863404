package unnamed;

import android.graphics.Canvas;

/**
 * Mimics android.graphic.drawable but doesn't use direct textimpro deps
 */
public interface InlineDrawable {
    int getWidth();

    int getHeight();

    int draw(Canvas canvas, float scale, float position, float baseLine);

    /**
     * Shared zero-size drawable for images that must take no room.
     */
    public static final InlineDrawable EMPTY = new EmptyInlineDrawable();
}
