/*
 * Line-height span that edits font metrics for paragraph spacing: spacing between lines, extra
 * space after the paragraph's last line and extra space before its first. chooseHeight first
 * rescales the line by betweenSpacing according to multilineMode, and values other than 100 or 200
 * skip that step. It then adds after-spacing on the line that reaches the span's end and
 * before-spacing on the span's first line. Amounts are read either as shares of the default line
 * height or as absolute values scaled by scaleFactor and by the product of the ScaledTextSpan size
 * changes on the line. The span changes nothing in drawing.
 */
package unnamed;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.LineHeightSpan;

public class LineSpacingSpan extends CharacterStyle implements LineHeightSpan
{
    /**
     * spacingInPercent is read only in mode 200; beforeInPercent and afterInPercent override the
     * mode for before-spacing and after-spacing.
     */
    public boolean spacingInPercent;
    public boolean beforeInPercent;
    public boolean afterInPercent;
    public int afterSpacing;
    public int betweenSpacing;
    private int multilineMode;
    /**
     * Multiplier for absolute before-spacing and after-spacing outside mode 100 when the matching
     * percent flag is off.
     */
    private float scaleFactor;
    public int beforeSpacing;

    public LineSpacingSpan(int p_before, int p_after, int p_between, int p_multiline, float p_factor)
    {
        beforeSpacing = p_before;
        afterSpacing = p_after;
        betweenSpacing = p_between;
        multilineMode = p_multiline;
        scaleFactor = p_factor;
    }

    @Override
    public void chooseHeight(CharSequence p_text, int p_start, int p_end, int p_spanStartV, int p_lineHeight, Paint.FontMetricsInt p_fm)
    {
        // Measured before any edit, so every percent step below uses the original height: top -24
        // and bottom 6 give 30.
        int defaultLineHeight = p_fm.bottom - p_fm.top;
        int l_currentBetweenSpacing = betweenSpacing;

        // -1 means unset and is read as 100, which in mode 100 leaves the metrics unscaled.
        if (betweenSpacing == -1)
        {
            l_currentBetweenSpacing = 100;
        }

        float maxFactor = 1.0f;

        // Product of the size changes of all ScaledTextSpans over the line: two spans of 1.5 and 2
        // give 3, and with none it stays 1.
        if (p_text instanceof Spannable)
        {
            ScaledTextSpan[] scaledSpans = ((Spannable)p_text).getSpans(p_start, p_end, ScaledTextSpan.class);

            for (ScaledTextSpan span : scaledSpans)
            {
                maxFactor *= span.getSizeChange();
            }
        }

        int newBottom;
        int newDescent;
        int newAscent;
        int l_duplicateTop;

        // Mode 100: non-negative spacing scales all four metrics by spacing percent, so 150 turns
        // ascent -20 into -30. Negative spacing is divided by 8 and sets top that far above
        // bottom, keeping the old gap between top and ascent.
        if (multilineMode == 100)
        {
            if (l_currentBetweenSpacing >= 0)
            {
                newDescent = l_currentBetweenSpacing * defaultLineHeight / 100;
            }
            else
            {
                newDescent = l_currentBetweenSpacing / 8;
            }

            if (l_currentBetweenSpacing < 0)
            {
                l_duplicateTop = p_fm.top - p_fm.ascent;
                p_fm.top = p_fm.bottom + newDescent;
                p_fm.ascent = p_fm.top - l_duplicateTop;
            }
            else
            {
                newBottom = p_fm.bottom * l_currentBetweenSpacing / 100;
                newAscent = p_fm.ascent * l_currentBetweenSpacing / 100;
                l_duplicateTop = p_fm.top * l_currentBetweenSpacing / 100;
                newDescent = l_currentBetweenSpacing * p_fm.descent / 100;
                p_fm.bottom = newBottom;
                p_fm.descent = newDescent;
                p_fm.ascent = newAscent;
                p_fm.top = l_duplicateTop;
            }
        }
        else if (multilineMode == 200)
        {
            l_duplicateTop = p_fm.ascent;
            int l_duplicateBottom = p_fm.bottom;
            newBottom = p_fm.top;
            int l_duplicateDescent = p_fm.descent;

            if (spacingInPercent)
            {
                newDescent = defaultLineHeight * l_currentBetweenSpacing / 100;
            }
            else
            {
                newDescent = l_currentBetweenSpacing / 100;
            }

            if (l_currentBetweenSpacing != 0)
            {
                if (l_currentBetweenSpacing < 0)
                {
                    p_fm.top = l_currentBetweenSpacing + p_fm.bottom;
                    p_fm.ascent = p_fm.top;
                }
                else if (defaultLineHeight + newDescent > defaultLineHeight)
                {
                    if (spacingInPercent)
                    {
                        // The percent branch scales each metric by spacing/10, so spacing 15 turns
                        // ascent -20 into -30.
                        newAscent = l_duplicateTop * l_currentBetweenSpacing / 10;
                        l_duplicateTop = newBottom * l_currentBetweenSpacing / 10;
                        newBottom = l_duplicateBottom * l_currentBetweenSpacing / 10;
                        l_duplicateDescent = l_currentBetweenSpacing * l_duplicateDescent / 10;
                    }
                    else
                    {
                        // The absolute branch divides spacing by bottom minus ascent in whole
                        // steps, then scales by factor/100: spacing 3000, bottom 6 and ascent -24
                        // give factor 100, and top becomes 6 - 30 = -24.
                        int l_factor = l_currentBetweenSpacing / (l_duplicateBottom - l_duplicateTop);
                        newBottom = l_duplicateBottom * l_factor / 100;
                        newAscent = l_duplicateTop * l_factor / 100;
                        l_duplicateDescent = l_factor * l_duplicateDescent / 100;
                        l_duplicateTop = newBottom - newDescent;
                    }

                    p_fm.bottom = newBottom;
                    p_fm.descent = l_duplicateDescent;
                    p_fm.ascent = newAscent;
                    p_fm.top = l_duplicateTop;
                }
                else
                {
                    // Reached when the extra height rounds to zero or below, as with absolute
                    // spacing under 100; top and ascent are then set from bottom.
                    p_fm.top = p_fm.bottom - newDescent;
                    p_fm.ascent = p_fm.top;
                }
            }
        }

        // l_start receives the span's end offset and l_end its start offset; both stay -1 for
        // other text types, and that blocks after-spacing.
        int l_start = -1;
        int l_end = -1;

        if (p_text instanceof GapSpannable)
        {
            l_start = ((GapSpannable)p_text).getSpanEnd(this);
            l_end = ((GapSpannable)p_text).getSpanStart(this);
        }
        else if (p_text instanceof SpannableStringBuilder)
        {
            l_start = ((SpannableStringBuilder)p_text).getSpanEnd(this);
            l_end = ((SpannableStringBuilder)p_text).getSpanStart(this);
        }

        // The first paragraph is a span starting at offset 0; the last paragraph is a span ending
        // at the final index, such as end 9 in text of length 10.
        boolean l_isFirstParagraph = l_end == 0;
        boolean l_isLastParagraph = l_start == p_text.length() - 1;

        // After-spacing goes on the line whose end reaches the span end, but not in the last
        // paragraph or when the span end was not found.
        if (l_start != -1 && p_end >= l_start && !l_isLastParagraph)
        {
            if (afterInPercent)
            {
                // Percent after-spacing is in tenths of the line height: afterSpacing 5 with
                // height 30 adds 15 to bottom and descent.
                p_fm.bottom = (p_fm.bottom + afterSpacing * defaultLineHeight / 10);
                p_fm.descent = (p_fm.descent + afterSpacing * defaultLineHeight / 10);
            }
            else if (multilineMode == 100)
            {
                // A negative value is an absolute amount and subtracting it grows the line, so -10
                // adds 10; a positive value is a percent of line height, so 50 with height 30 adds
                // 15.
                if (afterSpacing < 0)
                {
                    newDescent = (int)(afterSpacing * maxFactor);
                    p_fm.bottom -= newDescent;
                    p_fm.descent -= newDescent;
                }
                else
                {
                    newDescent = (int)(afterSpacing * maxFactor * defaultLineHeight / 100.0f);
                    p_fm.bottom += newDescent;
                    p_fm.descent += newDescent;
                }
            }
            else
            {
                // Other modes take an absolute amount times scaleFactor and maxFactor: 10 with
                // scale 1.5 and factor 1 adds 15.
                newDescent = (int)(afterSpacing * scaleFactor * maxFactor);
                p_fm.bottom = newDescent + p_fm.bottom;
                p_fm.descent = newDescent + p_fm.descent;
            }
        }

        // The layout passes the span's start top and the current line top, so equal values mark
        // the span's first line; a span starting at offset 0 gets no before-spacing.
        if (p_spanStartV == p_lineHeight && !l_isFirstParagraph)
        {
            if (beforeInPercent)
            {
                // Percent before-spacing is likewise in tenths of the line height, and it moves
                // top and ascent up.
                newDescent = (beforeSpacing * defaultLineHeight / 10);
                p_fm.top -= newDescent;
                p_fm.ascent -= defaultLineHeight * beforeSpacing / 10;
            }
            else if (multilineMode == 100)
            {
                // A negative value is added as is, moving top and ascent up by its size; a
                // positive value is a percent of line height.
                if (beforeSpacing < 0)
                {
                    newDescent = (int)(beforeSpacing * maxFactor);
                    p_fm.top += newDescent;
                    p_fm.ascent += newDescent;
                }
                else
                {
                    newDescent = (int)(beforeSpacing * maxFactor * defaultLineHeight / 100.0f);
                    p_fm.top -= newDescent;
                    p_fm.ascent -= newDescent;
                }
            }
            else
            {
                newDescent = (int)(beforeSpacing * scaleFactor * maxFactor);
                p_fm.top = p_fm.top - newDescent;
                p_fm.ascent = p_fm.ascent - newDescent;
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint p_tp)
    {
    }

    /**
     * Equality compares only the three spacing amounts, not the mode, the scale or the percent
     * flags.
     */
    @Override
    public boolean equals(Object p_other)
    {
        if (!(p_other instanceof LineSpacingSpan))
        {
            return false;
        }
        else
        {
            LineSpacingSpan j = (LineSpacingSpan)p_other;

            return this.afterSpacing == j.afterSpacing && this.beforeSpacing == j.beforeSpacing && this.betweenSpacing == j.betweenSpacing;
        }
    }

    @Override
    public String toString()
    {
        return "<" + super.toString() + " isAfterInPercent=" + afterInPercent + " isBeforeInPercent=" + beforeInPercent + " isSpacingInPercent=" + spacingInPercent + " before=" + beforeSpacing + " after=" + afterSpacing + " between=" + betweenSpacing + " multiline=" + multilineMode + " scale=" + scaleFactor + ">";
    }
}
