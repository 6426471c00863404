/*
 * Draws a picture shape into a destination rectangle by scaling the canvas from the page width and
 * handing the scaled canvas to ShapeDrawUtil.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class BlipShapeItem extends DrawItem {
    private SlidePictureShape content;

    protected BlipShapeItem(SlidePictureShape pictureShape3, int pageWidth, int pageHeight) {
        super(-1, pageWidth, pageHeight);
        this.content = pictureShape3;
    }

    @Override
    public final void draw(Canvas c, Rect destRect) {
        SlidePictureShape sp = this.content;
        int saveCount = c.save();
        // Only the width ratio sets the scale, applied to both axes: a 720-wide page drawn into
        // 360 pixels gives 0.5, whatever the height.
        float scale = ((float) destRect.width()) / ((float) this.width);
        c.scale(scale, scale);
        ShapeDrawUtil.drawBlipShape(sp, c, scale);
        c.restoreToCount(saveCount);
    }
}
