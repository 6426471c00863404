package unnamed;

import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;

/**
 * Helpers that copy, join and split GapSpannable text through SpanCondition passes.
 */
public final class SpanUtils {

  /**
   * Defines conditions which retrieves all supported spans.
   */
  private static final SpanCondition INHERITED_SPANS_CONDITION = new InheritedSpansCondition();
  
  /**
   * Defines conditions which retrieves 'ParagraphSpans' span. 
   */
  public static final SpanCondition PARAGRAPHS_SPANS = new ParagraphSpansCondition(); 
  
  /**
   * Defines conditions which retrieves 'Non ParagraphSpans' span. 
   */  
  public static final SpanCondition NO_PARAGRAPHS_SPANS = new NoParagraphSpansCondition();

  /**
   * Defines conditions which retrieves empty spans with exclusive-inclusive or inclusive-exclusive flags. 
   */
  public static final SpanCondition SPAN_CONDITION_EX_IN_0_IN_EX_0 = new BoundarySpanCondition();
  
  /**
   * Defines conditions which retrieves the known spans and clones them. 
   */   
  static final SpanCondition QOCOMMONSPAN_CLONER = new SpanCloner();

  /**
   * Defines conditions which retrieves the empty spans and removes them. 
   */  
  public static final SpanCondition EMPTY_SPANS_CLEANER = new EmptySpanCleaner();
  
  /**
   * Clones spans.
   * @param src GapSpannable the spans from which are being cloned
   * @return GapSpannable that copies spans from the src
   */
  public static GapSpannable cloneSpans(GapSpannable src){
    SpanEntry[] spans = src.getSpanEntries(null);
    GapSpannable gap = new GapSpannable(src, 0, src.length(), spans);
    // Replaces every known span with a new instance, so the copy and src do not hold the same span
    // objects.
    gap.applySpanCondition(null, QOCOMMONSPAN_CLONER);
    return gap;
  }
  
  /**
   * Concatenates two gap spannables. Operates similar to GapSpannable.concat method, but additionally
   * normalizes paragraph spans and clones the spans of the result.
   * @param a   GapSpannable string to concatenate
   * @param b   GapSpannable string to concatenate
   * @result GapSpannable with characters content which consist of <code>a</code> content at the beginning and <code>b</code> content at the end. 
   */
  public static GapSpannable concatSpans(GapSpannable a, GapSpannable b){
    // Keeps only b's non-empty, non-paragraph spans. The result's paragraph formatting comes from
    // a.
    SpanEntry[] bSpans  = b.applySpanCondition(Object.class, new ParagraphBoundaryCondition());
    GapSpannable res = GapSpannable.concat(a,new GapSpannable(b,0, b.length(), bSpans)); 
    // Stretches paragraph spans over the whole result, removes URL spans, clones the rest and
    // drops empty ones.
    res.applySpanCondition(null, new ParagraphNormalizer());
    return res;
  }

  /**
   * Concatenates three gap spannables, see {@link #concatSpans(GapSpannable, GapSpannable)}.
   **/
  public static GapSpannable concatThreeSpans(GapSpannable a,GapSpannable b,GapSpannable c){
    // Pairwise joins. Paragraph spans from both b and c are dropped, and ab's span is stretched
    // over all three parts.
    GapSpannable ab = concatSpans(a,b);
    return concatSpans(ab,c);
  }
  
  /**
   * Defines supported character and paragraph spans. 
   */
  public static boolean isSupportedSpan(Object span){
    // Paragraph spans also count as supported, through isParagraphSpan.
    return span instanceof ForegroundSpan ||
        span instanceof StrikethroughStyleSpan ||
        span instanceof UnderlineStyleSpan    ||
        span instanceof FontNameSpan ||
        span instanceof TypefaceStyleSpan ||
        span instanceof SuperscriptStyleSpan ||
        span instanceof SubscriptStyleSpan ||
        isParagraphSpan(span);
  }
  
  /**
   * Splits spans and removes or clones the spans of both parts.
   * <p>See {@link GapSpannable#split(int)}</p>
   * @result Array with result of splitting
   */
  public static GapSpannable[] splitSpans(GapSpannable src, int splitIdx ){
    GapSpannable[] res = src.split(splitIdx);
    // Each half is cleaned separately, dropping the empty spans a split leaves behind and cloning
    // what remains.
    res[0].applySpanCondition(null, EMPTY_SPANS_CLEANER);
    res[1].applySpanCondition(null, EMPTY_SPANS_CLEANER);
    return res;
  }
  
  /**
	 * Splits the source in three parts: before <code>start</code>,
	 * between <code>start</code> and <code>end</code>, and from
	 * <code>end</code> on.
	 * @param src 
	 * @param start start position of including part
	 * @param end end position of including part (end position will be placed
	 * on the first character of 3'd string)
	 * @return the three parts
	 */
  public static GapSpannable[] splitSpansAt(GapSpannable src, int start, int end){
	  // Splits at end first, so start is still a valid index into the first part. Requires start
	  // <= end.
	  GapSpannable[] first = splitSpans(src, end);
	  GapSpannable[] tmp = splitSpans(first[0], start);
	  GapSpannable[] res = new GapSpannable[]{ tmp[0], tmp[1], first[1]};
	  return res;
  }
  
  /**
   * Defines paragraph spans. 
   * @param span
   * @return
   */
  public static boolean isParagraphSpan(Object span){
    return span instanceof ParagraphSpacingSpan ||
        span instanceof QoAlignmentSpan ||
        span instanceof BulletIndentSpan ||
        span instanceof IndentSpan ||
        span instanceof AlignmentSpan ||
        span instanceof BulletSpan ||
        span instanceof QuickBulletSpan ||
        span instanceof LineSpacingSpan ||
        span instanceof HangingIndentSpan ||
        span instanceof ParagraphPropertiesHolder ||
        span instanceof CloneableTextWrapper
    ;
  }
}
