/*
 * Draws a simple shape into a destination rectangle by stretching the canvas to it on each axis
 * separately.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class SimpleShapeItem extends DrawItem {
    private SimpleShape content;

    protected SimpleShapeItem(SimpleShape simpleShape, int pageWidth, int pageHeight) {
        super(-1, pageWidth, pageHeight);
        this.content = simpleShape;
    }

    @Override
    public final void draw(Canvas c, Rect destRect) {
        SimpleShape sp = this.content;
        int saveCount = c.save();
        // Widths and heights scale independently, e.g. a 720 by 540 page into 360 by 540 gives 0.5
        // and 1.0.
        c.scale(((float) destRect.width()) / ((float) this.width), ((float) destRect.height()) / ((float) this.height));
        // Only the horizontal factor reaches the drawing call; the canvas is restored afterwards.
        ShapeDrawUtil.drawOleObject(sp, c, ((float) destRect.width()) / ((float) this.width));
        c.restoreToCount(saveCount);
    }
}
