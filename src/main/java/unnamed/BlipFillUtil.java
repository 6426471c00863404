/*
 * Draws image fills into a rectangle on a Canvas, either stretched inside edge insets or repeated
 * as a grid of optionally mirrored tiles. drawTiledBlipFill asks the ImageFill for a drawable,
 * clips to the bounds and opens an alpha layer, then lays out each placement and hands it to
 * drawDrawable. drawDrawable uses drawPicture for pictures and setBounds plus draw for other
 * drawables. Both saves made before drawing are matched by two restores on every exit taken after
 * them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

public final class BlipFillUtil {

    /**
     * Porter-Duff DST_IN keeps destination pixels only where the source has coverage.
     */
    public static final Xfermode DST_IN_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public static void drawDrawable(Canvas canvas, Drawable drawable, Rect bounds) {
        if (drawable instanceof PictureDrawable) {
            PictureDrawable temp = (PictureDrawable) drawable;
            // The picture is scaled into the rect by drawPicture instead of having bounds set on
            // the drawable.
            canvas.drawPicture(temp.getPicture(), bounds);
        } else {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    /**
     * Draws picture (bitmap) with scaled and shifted content
     *
     * @param blipFill Stores properties for current fill style
     * @param canvas   Canvas
     * @param bounds   Bounds
     * @param alpha    Factor applied to the bounds size when requesting a non-tiled drawable
     */
    public static void drawTiledBlipFill(ImageFill blipFill, Canvas canvas, Rect bounds, float alpha) {
        // Tiled fills request a 128-pixel drawable, while stretched fills request the bounds
        // scaled by alpha. For example, 400x200 bounds with alpha 0.5 request 200x100.
        int limit = 128;
        Drawable drawable = blipFill.getDrawable(blipFill.isTiled() ? limit : (int) (bounds.width() * alpha),
                blipFill.isTiled() ? limit : (int) (bounds.height() * alpha));

        if (drawable == null) {
            return;
        }
        Rect temp = new Rect();
        int blipWidth;
        int blipHeight;
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        // The fill alpha is a fraction from 0 to 1 and becomes 0 to 255 for the layer, so 0.5
        // gives 127.
        int alphaValue = (int) (blipFill.getAlpha() * 255);
        canvas.save();
        // Clipping first cuts off tiles that spill past the edges, and the layer applies the fill
        // alpha to everything drawn inside it.
        canvas.clipRect(bounds);
        canvas.saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, alphaValue, Canvas.ALL_SAVE_FLAG);
        if (blipFill.isTiled()) {
            if (drawable instanceof PictureDrawable) {
                Picture temp2 = ((PictureDrawable) drawable).getPicture();
                blipWidth = temp2.getWidth();
                blipHeight = temp2.getHeight();
            } else {
                blipWidth = ((BitmapDrawable) drawable).getBitmap().getWidth();
                blipHeight = ((BitmapDrawable) drawable).getBitmap().getHeight();
            }
            // The scale shrinks the image so its shorter side is at most 128, and smaller images
            // are not enlarged. For example, 512x256 gives scale 0.5, so with sx and sy of 1 a
            // tile is 256x128.
            float scale = (float) limit / Math.min(blipWidth, blipHeight);
            if (scale > 1f) scale = 1f;
            float sx = blipFill.getSx() * scale;
            float sy = scale * blipFill.getSy();
            // The compound assignment truncates the float product back to an int.
            blipWidth *= sx;
            blipHeight *= sy;
            // Both the clip save and the layer save must be undone before this early return.
            if (blipWidth <= 0 || blipHeight <= 0) {
                canvas.restore();
                canvas.restore();
                return;
            }
            // one step covers a tile and its mirrored neighbour
            float blipWidthNext = blipWidth * 2;
            float blipHeightNext = blipHeight * 2;
            int xStart = bounds.left;
            int yStart = bounds.top;

            // alignment: 0 = center, 2 = right/bottom
            if (blipFill.getAlignX() == 2) {
                xStart += (boundsWidth - blipWidth);
            } else if (blipFill.getAlignX() == 0) {
                xStart += (boundsWidth - blipWidth) / 2;
            }
            if (blipFill.getAlignY() == 2) {
                yStart += (boundsHeight - blipHeight);
            } else if (blipFill.getAlignY() == 0) {
                yStart += (boundsHeight - blipHeight) / 2;
            }
            xStart += blipFill.getTx();
            yStart += blipFill.getTy();

            while (xStart > 0) xStart -= blipWidthNext;
            while (yStart > 0) yStart -= blipHeightNext;

            // The start was walked back in whole two-tile steps until it reached 0 or less. For
            // example, xStart 300 with 256-wide tiles (step 512) becomes -212.
            for (int x = xStart; x < bounds.right; x += blipWidthNext) {
                for (int y = yStart; y < bounds.bottom; y += blipHeightNext) {
                    // Each tile rect grows by one pixel on every side, so neighbouring tiles
                    // overlap and leave no seams.
                    temp.set(x - 1, y - 1, x + blipWidth + 1, y + blipHeight + 1);
                    drawDrawable(canvas, drawable, temp);
                    // The right-hand neighbour is mirrored horizontally about its own center when
                    // flipX is set.
                    temp.set((x + blipWidth) - 1, y - 1, x + blipWidth + blipWidth + 1, y + blipHeight + 1);
                    canvas.save();

                    if (blipFill.isFlipX()) {
                        canvas.scale(-1, 1, temp.left + (temp.width() / 2f), temp.top + (temp.height() / 2f));
                    }

                    drawDrawable(canvas, drawable, temp);
                    canvas.restore();
                    // The diagonal neighbour is mirrored on each axis whose flip flag is set.
                    temp.set((x + blipWidth) - 1, (y + blipHeight) - 1, x + blipWidth + blipWidth + 1, y + blipHeight + blipHeight + 1);
                    canvas.save();
                    float px = temp.left + (temp.width() / 2f);
                    float py = temp.top + (temp.height() / 2f);

                    if (blipFill.isFlipX()) {
                        canvas.scale(-1, 1, px, py);
                    }
                    if (blipFill.isFlipY()) {
                        canvas.scale(1, -1, px, py);
                    }
                    drawDrawable(canvas, drawable, temp);
                    canvas.restore();
                    // The lower neighbour is mirrored vertically when flipY is set, which
                    // completes the 2x2 block.
                    temp.set(x - 1, (y + blipHeight) - 1, x + blipWidth + 1, y + blipHeight + blipHeight + 1);
                    canvas.save();

                    if (blipFill.isFlipY()) {
                        canvas.scale(1, -1, temp.left + (temp.width() / 2f), temp.top + (temp.height() / 2f));
                    }
                    drawDrawable(canvas, drawable, temp);
                    canvas.restore();
                }
            }
        } else {
            // Stretch insets are fractions of the bounds size. For example, width 400 with left
            // 0.1 and right 0.2 spans from left+40 to right-80.
            temp.set(bounds.left + (int) (boundsWidth * blipFill.getStretchL()),
                    bounds.top + (int) (boundsHeight * blipFill.getStretchT()),
                    bounds.right - (int) (boundsWidth * blipFill.getStretchR()),
                    bounds.bottom - (int) (blipFill.getStretchB() * boundsHeight));
            drawDrawable(canvas, drawable, temp);
        }
        canvas.restore();
        canvas.restore();
    }
}
