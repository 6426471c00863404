package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/*
 * Applies Bold, Italic, and their combination to the text it spans.
*/
public final class TypefaceStyleSpan extends BaseSpan {
  private static final long serialVersionUID = 44567771L;
  private int m_Style;

  public TypefaceStyleSpan() {
    super();
  }

  private TypefaceStyleSpan(int style) {
    super();
    this.m_Style = style;
  }

  /**
   * Combines the requested style with the current typeface's style. Any bold or italic the
   * resulting typeface cannot supply is simulated with fake bold or a -0.25 text skew.
   */
  private static void applyTypefaceStyle(Paint paint, int style) {
    Typeface oldTypeface = paint.getTypeface();
    // A null typeface means the paint uses the default, so only the requested bits count.
    style |= oldTypeface == null ? 0 : oldTypeface.getStyle();
    final Typeface newTypeface =
        oldTypeface == null
            ? Typeface.defaultFromStyle(style)
            : Typeface.create(oldTypeface, style);
    // now compute what (if anything) we still need to apply to the paint
    final int need = style & ~newTypeface.getStyle();
    if ((need & Typeface.BOLD) != 0)
      paint.setFakeBoldText(true);
    if ((need & Typeface.ITALIC) != 0)
      paint.setTextSkewX(-0.25f);
    paint.setTypeface(newTypeface);
  }

  /**
   * Creates a copy of the TypefaceStyleSpan object.
   *
   * @return a copy of TypefaceStyleSpan object.
   */
  @Override
  public final Object clone() {
    return new TypefaceStyleSpan(m_Style);
  }

  /**
   * @param obj any object; null or another type gives false.
   * @return true if both objects have same style property.
   */
  @Override
  public final boolean equals(Object obj) {
    return obj instanceof TypefaceStyleSpan && m_Style == ((TypefaceStyleSpan) obj).m_Style;
  }

  @Override
  public final void updateDrawState(TextPaint ds) {
    // Drawing and measuring apply the same style, so measured widths match the rendered text.
    applyTypefaceStyle(ds, m_Style);
  }

  @Override
  public final void updateMeasureState(TextPaint paint) {
    applyTypefaceStyle(paint, m_Style);
  }

  @Override
  public final void readExternal(ObjectInput input) throws IOException {
    super.readExternal(input);
    StreamUtils.verifySerialVersion(serialVersionUID, this, input);

    // Must stay in the same order as writeExternal: superclass data, version, then the style int.
    m_Style = input.readInt();
  }

  @Override
  public final void writeExternal(ObjectOutput output) throws IOException {
    super.writeExternal(output);
    output.writeLong(serialVersionUID);

    output.writeInt(m_Style);
  }
}
