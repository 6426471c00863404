package unnamed;

import android.text.TextPaint;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Draws underlined text. equals ignores `type` and treats every instance as equal.
 */
public final class UnderlineStyleSpan extends BaseSpan {
  private static final long serialVersionUID = 12232555L;
  private String type;

  /**
   * Creates an instance of the UnderlineStyleSpan class.
   */
  public UnderlineStyleSpan() {
    super();
  }

  /**
   * Returns a new <code>UnderlineStyleSpan</code> instance.
   *
   * @return the cloned instance of the current object
   */
  @Override
  public final Object clone() {
    UnderlineStyleSpan copy = new UnderlineStyleSpan();
    copy.type = this.type;
    return copy;
  }

  /**
   * Determines whether the supplied object is an <code>UnderlineStyleSpan</code> instance.
   * 
   * @param o the object to compare with
   * @return true if the supplied object is an <code>UnderlineStyleSpan</code>
   */
  @Override
  public final boolean equals(Object o) {
    return o instanceof UnderlineStyleSpan;
  }

  @Override
  public final void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(true);
  }

  @Override
  public final void readExternal(ObjectInput input) throws IOException {
    super.readExternal(input);
    StreamUtils.verifySerialVersion(serialVersionUID, this, input);
    
    int flags = 0;
    // Any non-zero int means a `type` string follows. writeExternal writes 1 when type is non-null
    // and 0 otherwise.
    boolean hasType = input.readInt() != 0;
    if (hasType)
      flags |= 0x00000001;
    if (flags == 0)
      return;
    if ((flags & 0x00000001) != 0)
      this.type = input.readUTF();
  }

  @Override
  public final void writeExternal(ObjectOutput output) throws IOException {
    super.writeExternal(output);

    int flags = 0;
    // The flag int is written even when zero, because readExternal always reads it.
    flags  |= (this.type != null)  ? 0x00000001 : 0;
    output.writeLong(serialVersionUID);

    output.writeInt(flags);
    if (flags == 0)
      return;
    if ((flags & 0x00000001) != 0)
      output.writeUTF(this.type);
  }
}
