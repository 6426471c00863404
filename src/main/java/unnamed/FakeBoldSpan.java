/*
 * StyleSpan that also turns on the paint's fake-bold flag when the style has bit 1 set. It does so
 * for drawing and for measuring alike, so measured widths match the drawn glyphs; CellTextRenderer
 * uses it for underline value 700.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.StyleSpan;

final class FakeBoldSpan
        extends StyleSpan {
    private CellTextRenderer owner;

    public FakeBoldSpan(CellTextRenderer cellTextRenderer, int style) {
        super(style);
        this.owner = cellTextRenderer;
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        if ((this.getStyle() & 1) != 0) {
            tp.setFakeBoldText(true);
        }
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        super.updateMeasureState(textPaint);
        if ((this.getStyle() & 1) != 0) {
            textPaint.setFakeBoldText(true);
        }
    }
}
