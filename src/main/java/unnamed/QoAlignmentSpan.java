/*
 * Span holding an integer alignment code, which it maps to a layout alignment and persists as the
 * version id followed by the code.
 */
package unnamed;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Span implementation to for QO model need.
 * 
 */
public class QoAlignmentSpan extends BaseSpan implements AlignmentSpan {

  /**
   * The version UID of this class for using in the specific {@link Externalizable} persistence
   * format.
   */
  private static final long serialVersionUID = 213214551L;

  public int qoAlignment;

  /**
   * for externalization only
   */
  public QoAlignmentSpan() {
    super();
  }

  /**
   * Any int is stored without a range check; getAlignment treats unknown codes as normal.
   */
  public QoAlignmentSpan(final int alignment) {
    qoAlignment = alignment;
  }
  
  public Layout.Alignment getAlignment() {
    Layout.Alignment ret;
    // Codes 1, 0 and 2 map to opposite, normal and centre; any other value, negatives included,
    // falls back to normal.
    switch (qoAlignment) {
      case 1: {
        ret = Layout.Alignment.ALIGN_OPPOSITE;
        break;
      }
      case 0: {
        ret = Layout.Alignment.ALIGN_NORMAL;
        break;
      }
      case 2: {
        ret = Layout.Alignment.ALIGN_CENTER;
        break;
      }
      default: {
        ret = Layout.Alignment.ALIGN_NORMAL;
        break;
      }
    }
    return ret;
  }

  @Override
  public void readExternal(final ObjectInput in) throws IOException {
    super.readExternal(in);
    // The version id is consumed before the alignment code, matching the order in which
    // writeExternal writes them.
    StreamUtils.verifySerialVersion(serialVersionUID, this, in);
    qoAlignment = in.readInt();
  }
  
  @Override
  public void writeExternal(final ObjectOutput out) throws IOException {
    super.writeExternal(out);
    out.writeLong(serialVersionUID);
    out.writeInt(qoAlignment);
  }
  
}
