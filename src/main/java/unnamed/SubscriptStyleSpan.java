/*
 * Lowers text by half the font ascent, which Android gives as negative; with an ascent of -20,
 * baselineShift grows by 10.
 */
package unnamed;

import android.text.TextPaint;

public class SubscriptStyleSpan extends BaseSpan {

  private static final long serialVersionUID = 253456671L;

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.baselineShift -= (int) (ds.ascent() / 2);
  }

  @Override
  public void updateMeasureState(TextPaint ds) {
    ds.baselineShift -= (int) (ds.ascent() / 2);
  }
}
