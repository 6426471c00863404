/*
 * Copies character-run and bullet formatting onto an Android TextPaint. applyFontStyle sets size,
 * baseline shift, typeface, fake bold and skew. applyDecorations adds strike-through, underline
 * and colors. applyBulletStyle applies a bullet's color, background and size. Spans must be
 * CharacterRun instances, because every method casts them.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Apply attributes from textimpro to styles in android
 */
public class TextStyler {
    public static void applyFontStyle(TextPaint textPaint, Object span, SpanImageResolver spanImage, float scale) {
        String verticalAlign = ((CharacterRun) span).getRunProperties().getStringVerticalAlign();
        float fontSize = ((CharacterRun) span).getRunProperties().effectiveFontSize * scale;
        if (verticalAlign != null && verticalAlign.length() > 0) {
            textPaint.setTextSize(fontSize);
            float parentAscent = textPaint.ascent();

            // Aligned text is set at half the run size, and the paint keeps that size afterwards.
            textPaint.setTextSize(fontSize * 0.5f);
            // Ascents are negative: a full ascent of -20 and a half ascent of -10 give -10, which
            // moves the baseline up. The shift is added to whatever shift the paint already had.
            float superScriptShift = parentAscent - textPaint.ascent();
            int delta = (int) superScriptShift;
            // For any other value, a half-size ascent of -10 and descent of 3 give -(int)(-7) / 2
            // = 3, a shift down.
            if ("superscript".equals(verticalAlign)) {
                // shift up by the ascent difference
                textPaint.baselineShift += delta;
            } else {
                // any other alignment: shift down
                textPaint.baselineShift += -(int) (textPaint.ascent() + textPaint.descent()) / 2;
            }
        } else {
            textPaint.setTextSize(fontSize);
        }

        textPaint.setTypeface(((CharacterRun) span).getRunProperties().typeface);
        // Bit 1 sets fake bold and bit 2 a -0.25 skew. Both are written on every call, so cleared
        // bits turn them off.
        textPaint.setFakeBoldText((((CharacterRun) span).getRunProperties().simulatedStyle & 1) != 0);
        boolean skewed = (((CharacterRun) span).getRunProperties().simulatedStyle & 2) != 0;
        textPaint.setTextSkewX(skewed ? -0.25f : 0);
    }

    public void applyBulletStyle(TextPaint textPaint, ListBullet listBullet, float scale) {
        textPaint.setColor(listBullet.getColor());
        textPaint.bgColor = listBullet.getBackgroundColor();
        switch (listBullet.getType()) {
            case 0:
                textPaint.setTextSize((listBullet.getSize() / 2f) * scale);
                textPaint.setFakeBoldText(listBullet.isBold());
                break;
            default:
                textPaint.setStyle(Paint.Style.FILL);
                break;
        }
    }

    /**
     * Only switches decorations on, and only sets colors that are present, so a reused paint keeps
     * anything this run lacks.
     */
    public void applyDecorations(TextPaint textPaint, Object span, SpanImageResolver spanImage) {
        if (((CharacterRun) span).getRunProperties().strikedThru) {
            textPaint.setStrikeThruText(true);
        }
        if (((CharacterRun) span).getRunProperties().underlined) {
            textPaint.setUnderlineText(true);
        }
        Integer bgColor = ((CharacterRun) span).getRunProperties().bgColor;
        if (bgColor != null) {
            textPaint.bgColor = bgColor;
        }
        Integer color = ((CharacterRun) span).getRunProperties().color;
        if (color != null) {
            textPaint.setColor(color);
        }
    }
}
