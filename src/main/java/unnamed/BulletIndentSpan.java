/*
 * Extends an indent span so that the first line's leading margin also makes room for a bullet. The
 * bullet is either text measured with a paint or a non-text bullet sized from the point size. The
 * other fields carry bullet attributes through Externalizable persistence. writeExternal writes
 * the superclass data, a version long and a mask of the fields that differ from their defaults,
 * then only those fields in bit order. readExternal must read them back in exactly that order.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * Span implementation to for QO model need.
 * 
 */
public class BulletIndentSpan extends IndentSpan implements SerializableCloneable {

  /**
   * The version UID of this class for using in the specific {@link Externalizable} persistence
   * format.
   */
  private static final long serialVersionUID = 766322121L;

  /**
   * These are bits of the sparse field mask. Bits 2 and 3 have no constant but are used inline for
   * textPosPixels and bulletPosPixels, so any new flag must avoid them.
   */
  private static final int FLAG_TEXT = 1 << 0;

  private static final int FLAG_COLOR = 1 << 4;
  
  private static final int FLAG_HIGHLIGHT = 1 << 5;
  
  private static final int FLAG_ZOOM = 1 << 6;
  
  private static final int FLAG_TABS = 1 << 8;
  
  private static final int FLAG_BULLET_TYPE = 1 << 9;

  private static final int FLAG_BULLET_SIZE = 1 << 10;
  
  private static final int FLAG_JUSTIFICATION = 1 << 11;
  
  private static final int FLAG_BOLD = 1 << 12;
  
  private int color = Color.BLACK;

  private int highlight = 0;

  /**
   * -1 means no size was set, and writeExternal then omits the field. The seven-argument
   * constructor always replaces it with size/2 or 12.
   */
  private int bulletSizePt = -1; 

  int textPosPixels, bulletPosPixels;
  private String spanText;
  private int bulletType; // 0 == text bullet
  private ArrayList tabs;
  private boolean justification = false;
  private boolean bold = false;
  /**
   * This paint is used only to measure the width of a text bullet. It is rebuilt by the field
   * initializer rather than serialized.
   */
  private Paint measurePaint = new Paint();
  /**
   * for externalization only
   */
  public BulletIndentSpan() {
    super();
  }

  /**
   * 
   * @param first first line indent
   * @param rest rest line indent
   * @param star bullet text
   * @param aColor bullet color
   * @param size application font size, half pt
   * @param tabsAt tab stops
   * @param bul whether the bullet is bold
   */
  public BulletIndentSpan(final int first, final int rest, final String star, final int aColor, final int size, 
      final ArrayList tabsAt, final boolean bul) {
    super(first, rest, 1.0f);
    
    spanText = star;
    color = aColor;
    highlight = 0;
    bold = bul;
    bulletType = 0;
    // The size arrives in half points, so 24 gives a 12-point bullet. Zero or a negative size
    // falls back to 12, and a size of 1 gives 0.
    if (0 < size)
      bulletSizePt = size/2;
    else bulletSizePt = 12;
    
    tabs = tabsAt;
  }
  
  public int getLeadingMargin(boolean first) {
    int bulletwd = 0;    
    int normal = super.getLeadingMargin(first);
    if (first) { // draw the bullet
      if (this.bulletType != 0) { // non-text bullet
        // A non-text bullet reserves half its point size, scaled by zoom. At size 12 and zoom 1
        // that is 6 pixels.
        bulletwd = (int)(bulletSizePt / 2.0f * zoomScale);
      } else { // text bullet
        measurePaint.setTextSize(bulletSizePt * zoomScale);
        bulletwd = (int)measurePaint.measureText(this.spanText);
      }
      // This is the minimum bullet width: 250 times zoom, divided by 20 and truncated, which is 12
      // at zoom 1. So the 6-pixel bullet above is widened to 12, and the margin becomes normal
      // plus 12.
      int tab = (int)((250.0f * this.zoomScale)/20.0f);
      if (bulletwd <= tab) bulletwd = tab;
    }
    return (normal + bulletwd);
  }


  @Override
  public void readExternal(final ObjectInput in) throws IOException {
    super.readExternal(in);
    // The version long follows the superclass data. A mismatch throws InvalidClassException before
    // any field of this class is read.
    if (serialVersionUID != in.readLong()) {
      throw new InvalidClassException(BulletIndentSpan.class.getName());
    }
    final int flags = in.readInt();
    // A zero mask means every field was at its default when written, so all fields keep their
    // current values.
    if (0 == flags) {
      return;
    }
    if (0 != (flags & FLAG_TEXT)) {
      spanText = in.readUTF();
    }
    if (0 != (flags & 1 << 2)) {
      textPosPixels = in.readInt();
    }
    if (0 != (flags & 1 << 3)) {
      bulletPosPixels = in.readInt();
    }
    if (0 != (flags & FLAG_COLOR)) {
      color = in.readInt();
    }
    if (0 != (flags & FLAG_HIGHLIGHT)) {
      highlight = in.readInt();
    }
    if (0 != (flags & FLAG_ZOOM)) {
      zoomScale = in.readFloat();
    }
    if (0 != (flags & FLAG_TABS)) {
      tabs = StreamUtils.readObjectList(in);
    }
    if (0 != (flags & FLAG_BULLET_TYPE)) {
      bulletType = in.readInt();
    }
    if (0 != (flags & FLAG_BULLET_SIZE)) {
      bulletSizePt = in.readInt();
    }
    if (0 != (flags & FLAG_JUSTIFICATION)) {
      justification = in.readBoolean();
    }
    if (0 != (flags & FLAG_BOLD)) {
      bold = in.readBoolean();
    }
  }
  
  @Override
  public void writeExternal(final ObjectOutput out) throws IOException {
    super.writeExternal(out);
    int flags = 0;
    
    if (null != this.spanText) {
      flags |= FLAG_TEXT;
    }
    
    if (this.textPosPixels != 0) {
      flags |= (1 << 2);
    }
    if (this.bulletPosPixels != 0) {
      flags |= (1 << 3);
    }
    if (Color.BLACK != this.color) {
      flags |= FLAG_COLOR;
    }
    if (0 != this.highlight) {
      flags |= FLAG_HIGHLIGHT;
    }
    // zoomScale is written whenever it is nonzero, so a zero zoom is not stored and the read
    // leaves zoomScale as it was.
    if (0 != this.zoomScale) {
      flags |= FLAG_ZOOM;
    }
    if (null != this.tabs) {
      flags |= FLAG_TABS;
    }
    if (0 != this.bulletType) {
      flags |= FLAG_BULLET_TYPE;
    }
    if (-1 != this.bulletSizePt) {
      flags |= FLAG_BULLET_SIZE;
    }
    if (this.justification) {
      flags |= FLAG_JUSTIFICATION;
    }
    if (this.bold) {
      flags |= FLAG_BOLD;
    }
    // The version is written only after the mask has been computed but before the mask itself.
    // This matches the read order: superclass data, version, mask, then the flagged fields.
    out.writeLong(serialVersionUID);
    // flags for sparse data.
    // if 0 == flags, rest part of this object is discarded.
    out.writeInt(flags);
    
    if (0 == flags) {
      return;
    }
    
    if (0 != (flags & FLAG_TEXT)) {
      out.writeUTF(this.spanText);
    }
    
    if (0 != (flags & (1 << 2))) {
      out.writeInt(this.textPosPixels);
    }
    if (0 != (flags & (1 << 3))) {
      out.writeInt(this.bulletPosPixels);
    }
    if (0 != (flags & FLAG_COLOR)) {
      out.writeInt(this.color);
    }
    if (0 != (flags & FLAG_HIGHLIGHT)) {
      out.writeInt(this.highlight);
    }
    if (0 != (flags & FLAG_ZOOM)) {
      out.writeFloat(this.zoomScale);
    }
    if (0 != (flags & FLAG_TABS)) {
      StreamUtils.writeObjectList(this.tabs, out);
    }
    if (0 != (flags & FLAG_BULLET_TYPE)) {
      out.writeInt(this.bulletType);
    }
    if (0 != (flags & FLAG_BULLET_SIZE)) {
      out.writeInt(this.bulletSizePt);
    }
    if (0 != (flags & FLAG_JUSTIFICATION)) {      
      out.writeBoolean(this.justification);
    }
    if (0 != (flags & FLAG_BOLD)) {      
      out.writeBoolean(this.bold);
    }
  }
  
}
