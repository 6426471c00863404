package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Span implementation to for QO model need.
 * 
 */
public class IndentSpan extends BaseSpan implements LeadingMarginSpan {

  /**
   * The version UID of this class for using in the specific {@link Externalizable} persistence
   * format.
   */
  private static final long serialVersionUID = 1345324661L;

  /**
   * Indents in pixels at zoom 1. getLeadingMargin multiplies them by zoomScale.
   */
  int firstPix, restPix;
  float zoomScale;

  public int absoluteLeadingPt;
  public int absoluteTrailingPt;

  public IndentSpan() {
    super();
  }
  /**
   * 
   * @param left == first line indent
   * @param indent == rest line indent
   * @param zoom not used; the zoom scale starts at 1
   */
  public IndentSpan(int left, int indent, float zoom) {
    super();
    firstPix = left;
    restPix = indent;
    zoomScale = 1.0f;
  }
  /** 
   * Returns the first-line or rest-line margin, scaled by the zoom.
   */
  public int getLeadingMargin(boolean first) {
    // The result is truncated: 15 px at zoom 1.5 gives 22.
    if (first)
      return (int)(firstPix * zoomScale);
    else return (int)(restPix * zoomScale);
}
  /**
   * Draws nothing; the span only reserves margin width.
   */
  public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, 
      int baseline, int bottom, CharSequence text, int start, int end, 
      boolean first, Layout layout) {
  }
  @Override
  public void readExternal(final ObjectInput in) throws IOException {
    super.readExternal(in);
    // BaseSpan's read consumes nothing, so this class's version id comes first in its data.
    StreamUtils.verifySerialVersion(serialVersionUID, this, in);
    // Bit 0 is the first indent, bit 1 the rest indent and bit 2 the zoom. A zero mask leaves all
    // three at their defaults.
    final int flags = in.readInt();
    if (0 == flags) {
      return;
    }
    if (0 != (flags & 1 << 0)) {
      firstPix = in.readInt();
    }
    if (0 != (flags & 1 << 1)) {
      restPix = in.readInt();
    }
    if (0 != (flags & 1 << 2)) {
      zoomScale = in.readFloat();
    }
  }
  @Override
  public void writeExternal(final ObjectOutput out) throws IOException {
    super.writeExternal(out);
    int flags = 0;
    if (this.firstPix != 0) {
      flags |= (1 << 0);
    }
    if (this.restPix != 0) {
      flags |= (1 << 1);
    }
    // A zero zoom is not written, so on read the field keeps the no-arg default of 0.
    if (this.zoomScale != 0) {
      flags |= (1 << 2);
    }
    out.writeLong(serialVersionUID);
    out.writeInt(flags);
    if (0 == flags) {
      return;
    }
    if (0 != (flags & (1 << 0))) {
      out.writeInt(this.firstPix);
    }
    if (0 != (flags & (1 << 1))) {
      out.writeInt(this.restPix);
    }
    if (0 != (flags & (1 << 2))) {
      out.writeFloat(this.zoomScale);
    }
  }
}
