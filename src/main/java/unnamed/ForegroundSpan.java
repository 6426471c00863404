package unnamed;

import android.text.TextPaint;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Span implementation to for QO model need.
 * 
 */
public final class ForegroundSpan extends BaseSpan {

  /**
   * The version UID of this class for using in the specific {@link Externalizable} persistence
   * format.
   */
  private static final long serialVersionUID = 165466664L;

  private int m_ForegroundColor;

  /**
   * for externalization only
   */
  public ForegroundSpan() {
    // The color stays 0 until readExternal fills it.
    this(0);
  }

  /**
   * @param aFC
   *          the foreground color value
   */
  private ForegroundSpan(final int aFC) {
    super();
    m_ForegroundColor = aFC;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object clone() {
    // Builds a fresh span with the same color instead of calling super.clone().
    return new ForegroundSpan(m_ForegroundColor);
  }

  @Override
  public final boolean equals(Object aObj) {
    // Compares only the color. Returns false when aObj is null or not a ForegroundSpan.
    return aObj instanceof ForegroundSpan
        && m_ForegroundColor == ((ForegroundSpan) aObj).m_ForegroundColor;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("boxing")
  public final void readExternal(final ObjectInput in) throws IOException {
    super.readExternal(in);
    StreamUtils.verifySerialVersion(serialVersionUID, this, in);
    m_ForegroundColor = in.readInt();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void updateDrawState(final TextPaint ds) {
    ds.setColor(m_ForegroundColor);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("boxing")
  @Override
  public final void writeExternal(final ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // readExternal consumes the version through verifySerialVersion before the color.
    out.writeLong(serialVersionUID);
    out.writeInt(m_ForegroundColor);
  }
}
