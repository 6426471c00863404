package unnamed;

  /*
   * keeps empty spans out and retrieves all other spans but paragraphs
   */
  final class ParagraphBoundaryCondition extends SpanCondition {
    @Override
    public final int check(SpanReference span) {
      // Zero-length spans are never selected. Other spans are selected only when they are not
      // paragraph spans.
      return span.getLength() == 0
          ? 1
          : SpanUtils.NO_PARAGRAPHS_SPANS.check(span);
    }
  }
