/*
 * Draws cell border lines in a set of numbered styles, and paints tinted or tiled drawables onto a
 * canvas. Two static paints serve every border call: a white one that blanks the line's path
 * first, and a stroke paint whose colour, width and dash effect each style sets. Because
 * drawBorderLine reuses that one stroke paint, each style that changes width or effect resets it
 * for the next call. The tint and tile helpers do not touch these paints.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BorderRenderer {
    /**
     * Opaque white, drawn under dashed and double styles so that the gaps between dashes show
     * white rather than what was under the line.
     */
    private static Paint clearPaint;
    /**
     * Stroke width 0 is Android's hairline, one pixel at any canvas scale; every style that widens
     * it sets it back to 0 before returning.
     */
    private static Paint cellBorderPaint;
    
    static {
        BorderRenderer.clearPaint = new Paint();
        BorderRenderer.clearPaint.setColor(Color.WHITE);
        BorderRenderer.cellBorderPaint = new Paint();
        BorderRenderer.cellBorderPaint.setStyle(Paint.Style.STROKE);
        BorderRenderer.cellBorderPaint.setStrokeWidth(0.0f);
    }
    
    /**
     * Returns a new ARGB bitmap of the given size holding the drawable's shape in one solid
     * colour.
     */
    public static Bitmap createTintedBitmap(final int color, final int width, final int height, final Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // SRC_IN keeps the rectangle's colour only where the drawable left alpha, scaled by it: an
        // opaque pixel gets the full colour, a half-transparent one the colour at half alpha, and
        // a transparent one stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0.0f, 0.0f, width, height, paint);
        return bitmap;
    }

    /**
     * Draws one segment from (x1,y1) to (x2,y2). Side matters only for style 6. A style not listed
     * draws nothing but still leaves the colour set on the shared paint.
     */
    public static void drawBorderLine(final Canvas canvas, final int style, int x1, int y1, int x2, int y2, final int side, final int color) {
        BorderRenderer.cellBorderPaint.setColor(color);
        switch (style) {
            case -1: {
                // DashPathEffect intervals alternate on and off lengths in pixels, so {2,2} is 2
                // on, 2 off; styles -1 and 4 draw the same way.
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 2.0f, 2.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                break;
            }
            case 13: {
                BorderRenderer.cellBorderPaint.setStrokeWidth(2.0f);
                // {6,2,2,2} repeats a 6-pixel dash, a 2-pixel gap, a 2-pixel dot and a 2-pixel
                // gap, 12 pixels per cycle.
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 6.0f, 2.0f, 2.0f, 2.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                BorderRenderer.cellBorderPaint.setStrokeWidth(0.0f);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                // A second hairline copy, one pixel up and one pixel left of the first, doubles
                // the pattern's thickness.
                canvas.drawLine(x1 - 1, y1 - 1, x2 - 1, y2 - 1, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                break;
            }
            case 12: {
                BorderRenderer.cellBorderPaint.setStrokeWidth(2.0f);
                // {6,2,2,2,2,2} gives one 6-pixel dash followed by two 2-pixel dots, 16 pixels per
                // cycle; styles 12 and 11 share it, with 12 at width 2.
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 6.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                BorderRenderer.cellBorderPaint.setStrokeWidth(0.0f);
                break;
            }
            case 11: {
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 6.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                break;
            }
            case 10: {
                BorderRenderer.cellBorderPaint.setStrokeWidth(2.0f);
                // Styles 10 and 9 use the same dash-dot pattern as 13: 10 once at width 2, 9 as a
                // hairline.
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 6.0f, 2.0f, 2.0f, 2.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                BorderRenderer.cellBorderPaint.setStrokeWidth(0.0f);
                break;
            }
            case 9: {
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 6.0f, 2.0f, 2.0f, 2.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                break;
            }
            case 8: {
                BorderRenderer.cellBorderPaint.setStrokeWidth(2.0f);
                // {6,2} gives 6-pixel dashes with 2-pixel gaps, here at width 2.
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 6.0f, 2.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                BorderRenderer.cellBorderPaint.setStrokeWidth(0.0f);
                break;
            }
            case 7: {
                // {1,1} alternates single pixels, the finest dotted pattern in this switch.
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 1.0f, 1.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                break;
            }
            case 6: {
                // double line: two strokes offset by one pixel to either side
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                // For side 0 or 1 both copies move in x, e.g. x1 = 10 draws at 9, then at 11 after
                // the +2; for 2 or 3 they move in y. Any other side draws both copies on the
                // original line.
                if (side == 0 || side == 1) {
                    --x1;
                    --x2;
                }
                if (side == 2 || side == 3) {
                    --y1;
                    --y2;
                }
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                if (side == 0 || side == 1) {
                    x1 += 2;
                    x2 += 2;
                }
                if (side == 2 || side == 3) {
                    y1 += 2;
                    y2 += 2;
                }
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                break;
            }
            // Solid styles 5, 2 and 1 skip the white pass because the stroke covers the whole
            // path; they are 3 pixels, 2 pixels and a hairline wide.
            case 5: {
                BorderRenderer.cellBorderPaint.setStrokeWidth(3.0f);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setStrokeWidth(0.0f);
                break;
            }
            case 4: {
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 2.0f, 2.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                break;
            }
            case 3: {
                // {2,1} gives 2-pixel dashes with 1-pixel gaps, denser than style 4's {2,2}.
                BorderRenderer.cellBorderPaint.setPathEffect(new DashPathEffect(new float[] { 2.0f, 1.0f }, 0.0f));
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.clearPaint);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setPathEffect(null);
                break;
            }
            case 2: {
                BorderRenderer.cellBorderPaint.setStrokeWidth(2.0f);
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                BorderRenderer.cellBorderPaint.setStrokeWidth(0.0f);
                break;
            }
            case 1: {
                canvas.drawLine(x1, y1, x2, y2, BorderRenderer.cellBorderPaint);
                break;
            }
        }
    }
    
    // Centers the drawable on one axis of the rect and repeats it along the other.
    private static void tile(final boolean centerHorizontally, final Drawable drawable, Rect bounds, final Canvas canvas) {
        // Both loops step by the drawable's minimum size, which must be positive. The last copy
        // may run past the far edge: a 10-pixel span with 4-pixel tiles draws at 0, 4 and 8, and
        // the last ends at 12.
        final int minimumHeight = drawable.getMinimumHeight();
        final int minimumWidth = drawable.getMinimumWidth();
        if (centerHorizontally) {
            // The caller's Rect is changed in place: left 0, right 20 and width 6 give left 0 + 10
            // - 3 = 7 and right 13.
            bounds.left += (bounds.right - bounds.left) / 2 - minimumWidth / 2;
            bounds.right = minimumWidth + bounds.left;
            for (int i = bounds.top; i < bounds.bottom; i += minimumHeight) {
                drawable.setBounds(bounds.left, i, bounds.right, i + minimumHeight);
                drawable.draw(canvas);
            }
        }
        else {
            bounds.top += (bounds.bottom - bounds.top) / 2 - minimumHeight / 2;
            bounds.bottom = minimumHeight + bounds.top;
            for (int j = bounds.left; j < bounds.right; j += minimumWidth) {
                drawable.setBounds(j, bounds.top, j + minimumWidth, bounds.bottom);
                drawable.draw(canvas);
            }
        }
    }
    
    /**
     * Centres the drawable vertically in rect and repeats it across the width; rect is modified.
     */
    public static void tileVertical(final Drawable drawable, final Rect rect, final Canvas canvas) {
        tile(false, drawable, rect, canvas);
    }
    
    /**
     * Centres the drawable horizontally in rect and repeats it down the height; rect is modified.
     */
    public static void tileHorizontal(final Drawable drawable, final Rect rect, final Canvas canvas) {
        tile(true, drawable, rect, canvas);
    }
}
