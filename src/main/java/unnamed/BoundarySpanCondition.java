package unnamed;

import android.text.Spanned;

/** defines the function which retrieves empty spans with exclusive-inclusive or inclusive-exclusive flags */
final class BoundarySpanCondition extends SpanCondition {
  @Override
  public final int check(SpanReference span) {
    // Only zero-length spans are selected, and only when they carry exclusive-inclusive or
    // inclusive-exclusive flags.
    if (span.getLength() == 0) {
      if (GapSpannable.hasFlag(span.getFlags(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE))
        return 0;
      if (GapSpannable.hasFlag(span.getFlags(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE))
        return 0;
    }
    return 1;
  }
}
