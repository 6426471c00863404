package unnamed;

/** defines the function which retrieves all spans but paragraphs  */
final class NoParagraphSpansCondition extends SpanCondition {
  @Override
  public final int check(SpanReference span) {
    // The exact inverse of PARAGRAPHS_SPANS, so every span lands in exactly one of the two sets.
    return (SpanUtils.PARAGRAPHS_SPANS.check(span) == 0) ? 1 : 0;
  }
}
