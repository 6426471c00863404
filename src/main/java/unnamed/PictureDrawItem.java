/*
 * Draws a slide picture shape onto a canvas sized to destRect. Page coordinates, this.width by
 * this.height, are scaled to the destination. The shape is turned about its frame's centre. The
 * picture is then laid over a rectangle widened by its crop margins and clipped to the frame, so
 * only the uncropped part fills the frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

public final class PictureDrawItem extends DrawItem {
    private PptPictureShape picture;

    protected PictureDrawItem(PptPictureShape shapeDirectory, int pageWidth, int pageHeight) {
        super(-1, pageWidth, pageHeight);
        this.picture = shapeDirectory;
    }

    @Override
    public final void draw(Canvas canvas, Rect destRect) {
        // This save count lets restoreToCount undo the scale and everything after it in one step.
        int canvasCount = canvas.save();
        canvas.scale(((float) destRect.width()) / ((float) this.width), ((float) destRect.height()) / ((float) this.height));
        new NoOpPainter();
        new LinkLayout();
        PptPictureShape shape = this.picture;
        // Second save, paired with restore below, holds the rotation and the clip.
        canvas.save();
        int rot = shape.getRotation();
        if (rot != 0) {
            RectF frame = shape.getBounds();
            float w = frame.width();
            float h = frame.height();
            canvas.rotate((float) rot, frame.left + (w / 2.0f), frame.top + (h / 2.0f));
        }
        RectF frame2 = shape.getBounds();
        // crop values are 16.16 fixed-point fractions of the picture size
        float croppingLeft = ((float) shape.getProperty((short) 258)) / 65536.0f;
        float croppingTop = ((float) shape.getProperty((short) 256)) / 65536.0f;
        float croppingRight = ((float) shape.getProperty((short) 259)) / 65536.0f;
        float croppingBottom = ((float) shape.getProperty((short) 257)) / 65536.0f;
        float w2 = frame2.width();
        float h2 = frame2.height();
        // Share of the picture left after cropping; e.g. left 0.25 and right 0 give 0.75.
        float scaleX = 1.0f - croppingLeft - croppingRight;
        float scaleY = 1.0f - croppingTop - croppingBottom;
        // Widening the frame by the crop over the kept share: frame width 100, crop left 0.25
        // gives 25/0.75, so extLeft lies 33.3 left of the frame.
        float extLeft = frame2.left - ((croppingLeft * w2) / scaleX);
        float extTop = frame2.top - ((croppingTop * h2) / scaleY);
        float extRight = ((croppingRight * w2) / scaleX) + frame2.right;
        Rect extRect = new Rect((int) extLeft, (int) extTop, (int) extRight, (int) (((croppingBottom * h2) / scaleY) + frame2.bottom));
        // The drawable is asked for at the extended rectangle's size in destination pixels, using
        // the horizontal page-to-destination ratio.
        Drawable drawable = shape.getDrawable((int) (((float) extRect.width()) * (((float) destRect.width()) / ((float) this.width))), (int) (((float) destRect.width()) / ((float) this.width) * ((float) extRect.height())));
        if (drawable != null) {
            // Cuts off the cropped margins that lie outside the frame.
            canvas.clipRect(frame2);
            // Metafile pictures are drawn as a Picture fitted into extRect; any other drawable is
            // treated as a bitmap.
            if (drawable instanceof PictureDrawable) {
                Picture pic = ((PictureDrawable) drawable).getPicture();
                if (pic != null) {
                    canvas.drawPicture(pic, extRect);
                }
            } else {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                if (bd != null) {
                    bd.setBounds(extRect);
                    bd.draw(canvas);
                }
            }
        }
        canvas.restore();
        canvas.restoreToCount(canvasCount);
    }
}
