/*
 * A list bullet: a text string drawn with its own color, size, bold flag and optional typeface.
 * measureWidth reports the width the bullet needs at a scale, with a floor. draw styles a
 * caller-owned TextPaint through a TextStyler, paints the bullet and restores the paint.
 * NO_BULLETS is a variant that measures zero and draws nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

public class ListBullet {
    private int type;
    private int color;
    private int size;
    private String text;
    private Typeface typeface;
    private boolean bold;
    private int offset;
    /**
     * Paint used only for measuring. It gets the text size but not the typeface or bold flag.
     */
    private Paint paint = new Paint();
    public static final ListBullet NO_BULLETS = new NoBullet();

    public ListBullet(int color, int size, String text, String fontName, boolean bold) {
        this.type = 0;
        this.color = color;
        this.offset = 0;
        this.size = size;
        this.text = text;
        this.typeface = TypefaceLoader.loadTypeface(fontName);
        this.bold = bold;
    }

    ListBullet() {
    }

    public float measureWidth(float scale) {
        paint.setTextSize(size / 2f * scale);
        int measured = (int) paint.measureText(text);

        // Floor on the width. At scale 1, (int)(250 / 20f) = 12, so a bullet that measures 8 px
        // reports 12.
        int minimum = (int) (250 * scale / 20f);
        if (measured <= minimum) {
            measured = minimum;
        }

        return measured;
    }

    public final boolean isBold() {
        return bold;
    }

    public final int getColor() {
        return color;
    }

    public final int getSize() {
        return size;
    }

    public final int getType() {
        return 0;
    }

    public final int getBackgroundColor() {
        return 0;
    }

    public void draw(int left, int top, int baseline, int bottom, float scale, Canvas canvas, TextPaint textPaint, TextStyler f) {
        int oldColor = textPaint.getColor();
        float oldTextSize = textPaint.getTextSize();
        Paint.Style oldStyle = textPaint.getStyle();
        Typeface typeFace = textPaint.getTypeface();
        // Color, size, style, typeface and background are saved because the typeface change and
        // the styler below modify the shared paint in place.
        int oldBgColor = textPaint.bgColor;

        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        f.applyBulletStyle(textPaint, this, scale);

        // A strip 5*scale pixels wide, ending at left, is drawn only when the styler left a
        // nonzero background color.
        if (textPaint.bgColor != 0) {
            int textColor = textPaint.getColor();
            textPaint.setColor(textPaint.bgColor);

            int autoNumberWidth = (int) (5 * scale);

            RectF rect = new RectF();
            rect.left = left - autoNumberWidth;
            rect.right = left;
            rect.top = top;
            rect.bottom = bottom;

            canvas.drawRect(rect, textPaint);
            textPaint.setColor(textColor);
        }

        canvas.drawText(text, left, baseline, textPaint);
        // Every saved attribute is put back so later text drawn with this paint is unaffected.
        textPaint.setColor(oldColor);
        textPaint.setTextSize(oldTextSize);
        textPaint.setStyle(oldStyle);
        textPaint.setTypeface(typeFace);
        textPaint.bgColor = oldBgColor;
    }
}
