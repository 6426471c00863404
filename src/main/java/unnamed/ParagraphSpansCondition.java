package unnamed;

/**
 * Defines the condition for the {@link SpanCondition} to retrieve the paragraph spans.
 */
final class ParagraphSpansCondition extends SpanCondition {
  @Override
  public final int check(SpanReference span) {
    // 0 selects paragraph spans and 1 skips everything else.
    return SpanUtils.isParagraphSpan(span.getSpan()) ? 0 : 1;
  }
}
