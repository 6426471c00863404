package unnamed;

import android.graphics.Paint;

/**
 * A metafile pen (CREATEPENINDIRECT): the stroke paint that DrawParams draws outlines and lines
 * with. Style 5 (PS_NULL) draws nothing.
 */
final class FilterParams implements MetafileObject {

    final Paint paint;

    FilterParams(int style, int width, int color) {
        if ((style & 0x0F) == 5) {
            paint = null;
            return;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width <= 1 ? 0 : width);
        paint.setColor(DrawParams.toArgb(color));
    }
}
