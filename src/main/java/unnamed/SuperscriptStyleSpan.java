/*
 * Raises text by half the font ascent; with an ascent of -20, baselineShift drops by 10, for
 * measuring as for drawing.
 */
package unnamed;

import android.text.TextPaint;

public class SuperscriptStyleSpan extends BaseSpan {

  private static final long serialVersionUID = 788232341L;

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.baselineShift += (int) (ds.ascent() / 2);
  }

  @Override
  public void updateMeasureState(TextPaint ds) {
    ds.baselineShift += (int) (ds.ascent() / 2);
  }
}
