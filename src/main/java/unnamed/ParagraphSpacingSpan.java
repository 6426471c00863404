/*
 * Changes the font metrics of each line it covers, giving paragraphs line spacing plus space
 * before their first line and after their last. chooseHeight first applies line spacing as
 * selected by multiline (100, 200 or any other value). It then adds after-spacing on the span's
 * last line and before-spacing on its first. readExternal and writeExternal must keep the same bit
 * order.
 */
package unnamed;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class ParagraphSpacingSpan extends BaseSpan implements LineHeightSpan, SerializableCloneable {
  private static final long serialVersionUID = 342623461L;
  private int before;
  public int after;
  private int between;
  /**
   * Selects how between is read: 100 and 200 have their own branches, and every other value uses
   * the 240ths formulas.
   */
  private int multiline;
  /**
   * Multiplies before and after in the plain-pixel case; the no-argument constructor leaves it 0,
   * which cancels that spacing unless readExternal supplies a value.
   */
  private float scale;
  private int fontSize;
  private boolean isSpacingInPercent;
  private boolean isBeforeInPercent;
  private boolean isAfterInPercent;
  private boolean isFirstParagraph;
  private boolean isLastParagraph;

  public ParagraphSpacingSpan() {
    super();
  }

  /**
   * after starts at 0 and scale at 1, so before is applied in plain pixels unless a percent flag
   * or multiline 100 applies.
   */
  public ParagraphSpacingSpan(int before, int between, int multiline) {
    this();
    this.before = before;
    this.after = 0;
    this.between = between;
    this.multiline = multiline;
    this.scale = 1.0f;
  }

  @Override
  public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
    // Every proportional amount below is taken from this starting height, even after fm has been
    // changed.
    int height = fm.bottom - fm.top;
    int spacing = this.between;

    if (multiline != 100 && multiline != 200) {
      // Non-positive multiline: between counts 240ths of the line height. With height 40 and
      // between 480 the target is 80, so the 40 pixels beyond the current height are added below
      // the line. A negative between instead makes the line exactly the target height, keeping the
      // gaps between top and ascent and between descent and bottom.
      if (multiline <= 0) {
        int newSpacing = (Math.abs(this.between) * height / 240);
        if (this.between < 0) {
          int above = Math.abs(fm.top) - Math.abs(fm.ascent);
          int below = Math.abs(fm.bottom) - Math.abs(fm.descent);
          fm.top = fm.bottom - newSpacing;
          fm.ascent = above + fm.top;
          fm.descent = fm.bottom - below;
        } else //
        if (newSpacing > height) {
          newSpacing = newSpacing - height;
          fm.bottom = fm.bottom + newSpacing;
          fm.descent = fm.descent + newSpacing;
        }
      } else {
        // Positive multiline other than 100 and 200: top and ascent both move to the target height
        // above bottom, so height 40 and between 360 give top = bottom - 60.
        int newSpacing = (Math.abs(spacing) * height / 240);
        fm.top  = fm.bottom - newSpacing;
        fm.ascent = fm.top;
      }
    } else //
    if (multiline == 100) {
      // With multiline 100, a non-negative between is a percentage that scales all four metrics,
      // so 150 turns top -30 into -45. A negative between is divided by 8; -320 gives -40, which
      // puts top 40 above bottom, and ascent keeps its distance from top.
      int newSpacing = this.between >= 0 ? (spacing * height / 100) : spacing / 8;
      if (this.between < 0) {
        int above = fm.top -  fm.ascent;
        fm.top = fm.bottom + newSpacing;
        fm.ascent = fm.top - above;
      }
      else {
        fm.bottom  = fm.bottom * spacing / 100;
        fm.descent = fm.descent * spacing / 100;
        fm.ascent  = fm.ascent * spacing / 100;
        fm.top     = fm.top * spacing / 100;
      }
    } else //
    if (multiline == 200) {
      int oldAscent = fm.ascent;
      int oldBottom = fm.bottom;
      int oldTop = fm.top;
      int oldDescent = fm.descent;
      // spacing becomes a percentage of height when isSpacingInPercent is set; otherwise it is
      // between / 100 truncated, so 50 gives 0.
      if (isSpacingInPercent)
        spacing = spacing * height / 100;
      else
        spacing /= 100;
      if (this.between != 0) {
        int newSpacing = height + spacing;
        if (this.between < 0) {
          // A negative between is taken as pixels: top and ascent go that far above bottom.
          fm.top = fm.bottom + this.between;
          fm.ascent = fm.top;
        } else //
        if (newSpacing > height) {
          if (isSpacingInPercent) {
            fm.bottom  = oldBottom * this.between / 10;
            fm.descent = oldDescent * this.between / 10;
            fm.ascent  = oldAscent * this.between / 10;
            fm.top     = oldTop * this.between / 10;
          }
          else {
            // Without the percent flag, the factor is between divided by the old ascent-to-bottom
            // distance in integer division. It is applied as a percentage to bottom, descent and
            // ascent, while top is set spacing above the new bottom.
            newSpacing = this.between / (oldBottom - oldAscent);
            fm.bottom  = newSpacing * oldBottom / 100;
            fm.descent = newSpacing * oldDescent / 100;
            fm.ascent  = newSpacing * oldAscent / 100;
            fm.top     = fm.bottom - spacing;
          }
        } else {
          // Reached when spacing is zero or less, for example between 50 without the percent flag;
          // top and ascent move spacing above bottom.
          fm.top  = fm.bottom - spacing;
          fm.ascent = fm.top;
        }
      }
    }

    // check if this ParagraphSpan is the last one in the paragraph
    int end_;
    // The span end is read only from these two text types; for any other text end_ stays -1 and no
    // after-spacing is added.
    if (text instanceof GapSpannable)
      end_ = ((GapSpannable) text).getSpanEnd(this);
    else if (text instanceof SpannableStringBuilder)
      end_ = ((SpannableStringBuilder) text).getSpanEnd(this);
    else
      end_ = -1;
    if (end_ != -1) {
      // The line reaching or passing the span end gets after-spacing below it unless
      // isLastParagraph is set; in percent mode after counts tenths of height, so after 5 with
      // height 40 adds 20.
      if (end >= end_ && !this.isLastParagraph) {
        if (this.isAfterInPercent) {
          fm.bottom = fm.bottom + this.after * height / 10;
          fm.descent = fm.descent + this.after * height / 10;
        } else //
        if (this.multiline == 100) {
          // In multiline 100 mode a negative after is subtracted, so -12 adds 12 pixels, while a
          // non-negative after is a percent of height; otherwise after times scale is added and
          // truncated to int.
          if (this.after < 0) {
            fm.bottom  -= this.after;
            fm.descent -= this.after;
          } else {
            int newSpacing = this.after * height / 100;
            fm.bottom  += newSpacing;
            fm.descent += newSpacing;
          }
        } else {
          fm.bottom  = (int) (fm.bottom + this.after * this.scale);
          fm.descent = (int) (fm.descent + this.after * this.scale);
        }
      }
    }
    // spanstartv equals v only on the span's first line, which gets before-spacing above it unless
    // isFirstParagraph is set, using the same units as after-spacing but moving top and ascent.
    if (spanstartv == v && !this.isFirstParagraph) {
      if (this.isBeforeInPercent) {
        fm.top -= this.before * height / 10;
        fm.ascent -= this.before * height / 10;
      } else //
      if (this.multiline == 100) {
        if (this.before < 0) {
          fm.top    += this.before;
          fm.ascent += this.before;
        } else {
          int newSpacing = height * this.before / 100;
          fm.top    -= newSpacing;
          fm.ascent -= newSpacing;
        }
      } else {
      fm.top    = (int) (fm.top - this.before * this.scale);
      fm.ascent = (int) (fm.ascent - this.before * this.scale);
      }
    }
  }

  @Override
  public final void readExternal(ObjectInput input) throws IOException {
    super.readExternal(input);
    StreamUtils.verifySerialVersion(serialVersionUID, this, input);

    // Zero means every field held its default when written; otherwise each set bit, in
    // writeExternal's order, is followed by its value.
    int flags = input.readInt();
    if (flags == 0)
      return;
    if ((flags & 0x00000001) != 0)
      this.before = input.readInt();
    if ((flags & 0x00000002) != 0)
      this.after = input.readInt();
    if ((flags & 0x00000004) != 0)
      this.between = input.readInt();
    if ((flags & 0x00000008) != 0)
      this.multiline = input.readInt();
    if ((flags & 0x00000010) != 0)
      this.scale = input.readFloat();
    if ((flags & 0x00000020) != 0)
      this.fontSize = input.readInt();
    if ((flags & 0x00000040) != 0)
      this.isSpacingInPercent = input.readBoolean();
    if ((flags & 0x00000080) != 0)
      this.isBeforeInPercent = input.readBoolean();
    if ((flags & 0x00000100) != 0)
      this.isAfterInPercent = input.readBoolean();
    if ((flags & 0x00000200) != 0)
      this.isFirstParagraph = input.readBoolean();
    if ((flags & 0x00000400) != 0)
      this.isLastParagraph = input.readBoolean();
  }

  @Override
  public final void writeExternal(ObjectOutput output) throws IOException {
    super.writeExternal(output);
    // bit mask of the fields that hold non-default values
    int flags  = 0;
    // Each bit marks a field that is non-zero or true; before 10, multiline 100 and scale 1 give
    // flags 0x19, then the ints 10 and 100 and the float 1.0.
    flags  |= (this.before != 0)                 ? 0x00000001 : 0;
    flags  |= (this.after != 0)                  ? 0x00000002 : 0;
    flags  |= (this.between != 0)                ? 0x00000004 : 0;
    flags  |= (this.multiline != 0)              ? 0x00000008 : 0;
    flags  |= (this.scale != 0)                  ? 0x00000010 : 0;
    flags  |= (this.fontSize != 0)               ? 0x00000020 : 0;
    flags  |= (this.isSpacingInPercent != false) ? 0x00000040 : 0;
    flags  |= (this.isBeforeInPercent != false)  ? 0x00000080 : 0;
    flags  |= (this.isAfterInPercent != false)   ? 0x00000100 : 0;
    flags  |= (this.isFirstParagraph != false)   ? 0x00000200 : 0;
    flags  |= (this.isLastParagraph != false)    ? 0x00000400 : 0;
    // The version goes between the superclass data and the flags, the position readExternal
    // checks.
    output.writeLong(serialVersionUID);
    output.writeInt(flags);
    if (flags == 0)
      return;
    if ((flags & 0x00000001) != 0)
      output.writeInt(this.before);
    if ((flags & 0x00000002) != 0)
      output.writeInt(this.after);
    if ((flags & 0x00000004) != 0)
      output.writeInt(this.between);
    if ((flags & 0x00000008) != 0)
      output.writeInt(this.multiline);
    if ((flags & 0x00000010) != 0)
      output.writeFloat(this.scale);
    if ((flags & 0x00000020) != 0)
      output.writeInt(this.fontSize);
    if ((flags & 0x00000040) != 0)
      output.writeBoolean(this.isSpacingInPercent);
    if ((flags & 0x00000080) != 0)
      output.writeBoolean(this.isBeforeInPercent);
    if ((flags & 0x00000100) != 0)
      output.writeBoolean(this.isAfterInPercent);
    if ((flags & 0x00000200) != 0)
      output.writeBoolean(this.isFirstParagraph);
    if ((flags & 0x00000400) != 0)
      output.writeBoolean(this.isLastParagraph);
  }
}
