/*
 * Removes empty spans flagged exclusive-inclusive or inclusive-exclusive, and any other empty span
 * when the text is non-empty; it clones every other span and always returns 1.
 */
package unnamed;

final class EmptySpanCleaner extends SpanCondition{
  @Override
  public final int  check(SpanReference span){
    if (SpanUtils.SPAN_CONDITION_EX_IN_0_IN_EX_0.check(span) == 0)
      span.remove();
    else if (span.getLength() == 0 && span.spannable.length() > 0) {
      span.remove();
    } else {
      //try unconditionally clone this span
      SpanUtils.QOCOMMONSPAN_CLONER.check(span);
    }
    return 1;
  }
}
