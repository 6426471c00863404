/*
 * Replaces a span with a new object of the same kind and settings, so the result shares no span
 * instance with its source. Returns 0 after replacing, and 1 when the type has no copy rule,
 * leaving the span in place.
 */
package unnamed;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

/** defines the function which clones all known spans */
final class SpanCloner extends SpanCondition {

  @Override
  public final int check(SpanReference spanRef) {
    Object span1 = spanRef.getSpan();
    Object span2 = null;

    // Branches are tried in order, so a span that is SerializableCloneable uses its own clone even
    // if it also matches a later type.
    if (span1 instanceof SerializableCloneable) {
      span2 = ((SerializableCloneable) span1).clone();
    } else if (span1 instanceof TypefaceSpan) {
      span2 = new TypefaceSpan(((TypefaceSpan) span1).getFamily());
    } else if (span1 instanceof StyleSpan) {
      span2 = new StyleSpan(((StyleSpan) span1).getStyle());
    } else if (span1 instanceof UnderlineSpan) {
      span2 = new UnderlineSpan();
    } else if (span1 instanceof StrikethroughSpan) {
      span2 = new StrikethroughSpan();
    } else if (span1 instanceof ForegroundColorSpan) {
      span2 = new ForegroundColorSpan(((ForegroundColorSpan) span1).getForegroundColor());
    } else if (span1 instanceof ColorFillSpan) {
      ColorFillSpan fill = (ColorFillSpan)span1;
      span2 = new ColorFillSpan(fill.fill, fill.fallbackColor);
    } else if (span1 instanceof AbsoluteSizeSpan) {
      // Keeps both the size and whether it is measured in dip.
      span2 = new AbsoluteSizeSpan(((AbsoluteSizeSpan) span1).getSize(), ((AbsoluteSizeSpan) span1).getDip());
    } else if (span1 instanceof ParagraphPropertiesHolder) {
      ParagraphPropertiesHolder temp = (ParagraphPropertiesHolder) span1;
      // The new holder is given the same properties object the old one references.
      span2 = new ParagraphPropertiesHolder(temp.paragraphProperties);
    } else if (span1 instanceof RunPropertiesHolder) {
      RunPropertiesHolder temp = (RunPropertiesHolder) span1;
      span2 = new RunPropertiesHolder(temp.runProperties);
    } else if (span1 instanceof GradientFillSpan) {
      GradientFillSpan spn = (GradientFillSpan)span1;
      span2 = new GradientFillSpan(spn.fill);
    }

    // The copy is stored at the same start, end and flags as the original.
    if (span2 != null) {
      spanRef.setSpan(span2, spanRef.getStart(), spanRef.getEnd(), spanRef.getFlags());
      return 0;
    }
    
    return 1;
  }
}
