/*
 * Post-processes each span of a concatenated text: paragraph spans are stretched over the whole
 * text, url spans are removed, and every other span is cloned, has its flags adjusted and goes
 * through EmptySpanCleaner. It always returns 1.
 */
package unnamed;

import android.text.Spanned;

final class ParagraphNormalizer extends SpanCondition{
  @Override
  public final int check(SpanReference span) {
    if (SpanUtils.PARAGRAPHS_SPANS.check(span) == 0) {
      //normalize length to full paragraph
      int len = span.spannable.length();
      span.setSpan(span.getSpan(), 0,  len, span.getFlags());
    }
    if (span.getSpan() instanceof UrlSpan) {
      span.remove();
    }
    else {
      //normal unconditional spans clone 
      SpanUtils.QOCOMMONSPAN_CLONER.check(span);
        
      //empty span in an empty text becomes inclusive-inclusive
      if (span.spannable.length() == 0 && span.getLength() == 0 &&
          GapSpannable.hasFlag(span.getFlags(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)) {
        span.setSpan(span.getSpan(), span.getStart(), span.getEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      }
      // Runs after the flag change because the cleaner removes empty exclusive-inclusive spans;
      // the converted span survives, and in empty text it is cloned again.
      SpanUtils.EMPTY_SPANS_CLEANER.check(span);
    }
    
    return 1;
  }
}
