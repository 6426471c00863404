package unnamed;

/**
 * Defines the condition for the {@link SpanCondition} to retrieve the supported spans.
 *
 */
final class InheritedSpansCondition extends SpanCondition {
  @Override
  public final int check(SpanReference span) {
    // 0 selects the span and 1 skips it, as in the other conditions.
    return SpanUtils.isSupportedSpan(span.getSpan()) ? 0 : 1;
  }
}
