/*
 * Span that turns on strike-through when drawing; it holds no state, so a clone is a new instance
 * and any two instances compare equal.
 */
package unnamed;

import android.text.TextPaint;

public final class StrikethroughStyleSpan extends BaseSpan {
  private static final long serialVersionUID = 5324563451L;

  @Override
  public final Object clone() {
    return new StrikethroughStyleSpan();
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof StrikethroughStyleSpan;
  }

  @Override
  public final void updateDrawState(TextPaint ds) {
    ds.setStrikeThruText(true);
  }
}
