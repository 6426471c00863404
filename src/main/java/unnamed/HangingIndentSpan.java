/*
 * Paragraph span that gives the first line one indent and the following lines another, and draws
 * nothing in the margin. It extends RelativeSizeSpan with factor 1, so text size stays unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;

public class HangingIndentSpan extends RelativeSizeSpan implements LeadingMarginSpan
{
    private int firstIndent;

    private int followIndent;

    public HangingIndentSpan(int first, int follow)
    {
        super(1);
        firstIndent = first;
        followIndent = follow;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout)
    {
    }

    @Override
    public int getLeadingMargin(boolean first)
    {
        return first ? firstIndent : followIndent;
    }

    @Override
    public void updateMeasureState(TextPaint p_ds)
    {
        super.updateMeasureState(p_ds);
    }
}
