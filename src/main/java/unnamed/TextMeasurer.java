package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

/**
 * This class provide methods for text measurement
 * 
 */
public final class TextMeasurer
{
    private Paint paint;

    /** Creates new Text measurer and sets anti-aliasing. */
    public TextMeasurer()
    {
        // One Paint is shared, so each measureTextWidth call changes its text size.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Measures the specified string height.
     * 
     * @param tp
     *            - paint, that is be used to measure height of the text.
     * @param text
     *            - the text that wiil be measured.
     * @return the height of the text.
     */
    public static int measureTextHeight(TextPaint tp, String text)
    {
        int cX = 0;
        int height = 0;

        // Empty text returns 0 without calling getTextBounds.
        if (text.length() > 0)
        {
            Rect boundsR = new Rect();
            tp.getTextBounds(text, 0, text.length(), boundsR);

            // This is the height of the glyphs actually drawn, not the font line height, so "ace"
            // measures lower than "Ag".
            cX = boundsR.height();
        }

        height = Math.max(height, cX);
        return height;
    }

    /**
     * Measures text width.
     * 
     * @param text
     *            - the text that should be measured.
     * @param textSize
     *            - the size of the text.
     * @return the width of the text.
     */
    public final int measureTextWidth(String text, float textSize)
    {
        paint.setTextSize(textSize);
        // The fraction is truncated, so 42.9 becomes 42.
        return (int) paint.measureText(text);
    }
}
