/*
 * Gives text a font family and style for drawing and measuring, can force fake bold, and stores
 * its fields in a flag-prefixed externalized format. resolveTypeface builds the Typeface on first
 * use and caches it; both paint callbacks and equals go through it. writeExternal and readExternal
 * must keep the same bit order, and the cached typeface is never written, so a read span rebuilds
 * it from the stored name and style.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class FontNameSpan extends BaseSpan {
  private static final long serialVersionUID = 23423455631L; 
  private String            fontName;
  private String            fontNameOther, fontNameFe;
  private int               style;
  private boolean           isFe;
  private boolean           isFakeBold;
  /**
   * Filled by resolveTypeface; transient, so it is rebuilt from the name and style rather than
   * stored.
   */
  private transient Typeface typeface;
  
  /**
   * Uses fontNameFe only when isFe is set and that name is non-empty, otherwise fontName; the
   * Typeface is created once, so field changes after the first call do not reach the cached one.
   */
  private Typeface resolveTypeface() {
    if (this.typeface == null) {
      this.typeface =
          Typeface.create(
              this.isFe && this.fontNameFe != null && this.fontNameFe.length() > 0
                  ? this.fontNameFe
                  : this.fontName,
              this.style);
    }
    return this.typeface;
  }

  @Override
  public final boolean equals(Object o) {
    // Compares the style the created typefaces actually report, not the style field, plus
    // fontName; isFakeBold and fontNameOther play no part.
    if (!(o instanceof FontNameSpan))
      return false;
    final String fontName2 = ((FontNameSpan) o).fontName;
    this.typeface = this.resolveTypeface();
    final int style2 = ((FontNameSpan) o).resolveTypeface().getStyle();

    return this.typeface.getStyle() == style2 && this.fontName.equals(fontName2);
  }

  @Override
  public final void readExternal(ObjectInput input) throws IOException {
    super.readExternal(input);
    StreamUtils.verifySerialVersion(serialVersionUID, this, input);
    
    // Zero means every field kept its default, so nothing follows; each set bit, checked in
    // writeExternal's order, is followed by its value.
    int flags = input.readInt();
    if (flags == 0)
      return;
    if ((flags & 0x00000001) != 0)
      this.fontName = input.readUTF();
    if ((flags & 0x00000002) != 0)
      this.style = input.readInt();
    if ((flags & 0x00000004) != 0)
      this.isFakeBold = input.readBoolean();
    if ((flags & 0x00000008) != 0)
      this.fontNameOther = input.readUTF();
    if ((flags & 0x00000010) != 0)
      this.fontNameFe = input.readUTF();
    if ((flags & 0x00000020) != 0)
      this.isFe = input.readBoolean();
  }

  @Override
  public final void updateDrawState(TextPaint ds) {
    ds.setFakeBoldText(this.isFakeBold); // faked bold
    ds.setTypeface(this.resolveTypeface());
  }

  @Override
  public final void updateMeasureState(TextPaint mes) {
    mes.setFakeBoldText(this.isFakeBold);
    mes.setTypeface(this.resolveTypeface());
  }
  
  @Override
  public final void writeExternal(ObjectOutput output) throws IOException {
    super.writeExternal(output);

    // Bits 0x1 to 0x20 mark fontName, a non-zero style, fake bold, fontNameOther, fontNameFe and
    // isFe; a span with only fontName and isFe writes flags 0x21, then the name and a boolean.
    int flags = 0;
    flags  |= (this.fontName != null)    ? 0x00000001 : 0;
    flags  |= (this.style != 0)          ? 0x00000002 : 0;
    flags  |= (this.isFakeBold != false) ? 0x00000004 : 0;
    flags  |= (this.fontNameOther != null) ? 0x00000008 : 0;
    flags  |= (this.fontNameFe != null)  ? 0x00000010 : 0;
    flags  |= (this.isFe != false)       ? 0x00000020 : 0;
    // The version sits between the superclass data and the flags, where readExternal checks it.
    output.writeLong(serialVersionUID);

    output.writeInt(flags);
    if (flags == 0)
      return;
    if ((flags & 0x00000001) != 0)
      output.writeUTF(this.fontName);
    if ((flags & 0x00000002) != 0)
      output.writeInt(this.style);
    if ((flags & 0x00000004) != 0)
      output.writeBoolean(this.isFakeBold);
    if ((flags & 0x00000008) != 0)
      output.writeUTF(this.fontNameOther);
    if ((flags & 0x00000010) != 0)
      output.writeUTF(this.fontNameFe);
    if ((flags & 0x00000020) != 0)
      output.writeBoolean(this.isFe);
  }
}
