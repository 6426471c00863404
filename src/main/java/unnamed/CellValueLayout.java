/*
 * Builds and draws a cell's text in two spannable parts: a value part cut from the cell's
 * formatted number in updateText, and a suffix from buildDisplayText(true). measureTextWidth adds
 * the widths of both parts. draw puts the value in a right-aligned layout one space wider than the
 * text, then draws the suffix beside it at the same vertical offset. Only updateText sets value
 * and suffix, so it has to run before measuring or drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class CellValueLayout extends CellTextRenderer {

  /**********************************************************************************/
  // Instance

  // Value text drawn before the suffix
  private SpannableStringBuilder value;

  // Text drawn after the value
  private SpannableStringBuilder suffix;

  /**********************************************************************************/
  // Constructor

  public CellValueLayout(CellRenderer cell) {
    super(cell);
  }

  @Override
  public final int measureTextWidth() {
    // Each width is truncated to int on its own before adding, so desired widths 10.6 and 5.7 give
    // 15, not 16.
    return (int) Layout.getDesiredWidth(value, paint) + (int) Layout.getDesiredWidth(suffix, paint);
  }

  @Override
  protected final void updateText() {
    // update the font metrics
    updateMetrics();

    SpannableStringBuilder valueToDisplay;

    // Without a context, cell or style, the value part is empty, but the suffix is still rebuilt
    // below.
    if (cellContext == null || cellContext.getCell() == null || cellContext.getCellStyle() == null) {
      valueToDisplay = new SpannableStringBuilder("");
    } else {

      final Cell c = cellContext.getCell();
      final CellFormatStyle styleValue = cellContext.getCellStyle();

      final String format = styleValue.getDataFormatString();
      String strNum = c.getFormattedValue(CellRenderer.getDataFormatter());

      int cellType = c.getValueType();

      // A value part exists only for type 0, or type 2 with getResultType() == 0. The text format
      // "@" leaves it empty.
      if (cellType == 0 || (cellType == 2 && c.getResultType() == 0)) {

        if (!format.equals("@")) {

          int color = 0;

          // check if the Number is negative and also String Format code contains [Red]
          if (c.getNumericValue() < 0 && format.contains("["+"Red"+"]")) {
            color = 0xFFFF0000;
          }

          // The value part ends at an 'A' that is followed by a space, so "10A B" gives "10". With
          // no 'A', the last character is dropped, so "12.5" gives "12.", and an empty string
          // stays empty.
          int pos = strNum.indexOf('A');
          if (pos == -1) {
            pos = Math.max(strNum.length() - 1, 0);
          }

          // An 'A' followed by anything but a space, as in "5AB", empties the value part.
          if (pos != -1 && strNum.length() > pos + 1 && strNum.charAt(pos + 1) != ' ') {
            pos = 0;
          }

          final String undeterminedText = strNum.substring(0, pos);
          valueToDisplay = new SpannableStringBuilder(undeterminedText);

          // The span covers the whole value part; color stays 0 unless the negative-with-[Red]
          // case set opaque red.
          applyStyles(valueToDisplay, styleValue.resolveFont(CellRenderer.getWorkbook()), 0, valueToDisplay.length(), color);
        } else {
          valueToDisplay = new SpannableStringBuilder("");
        }
      } else {
        valueToDisplay = new SpannableStringBuilder("");
      }
    }

    value = valueToDisplay;
    suffix = buildDisplayText(true);
  }

  @Override
  public final void draw(final Canvas canvas) {

    updateCanvasSize(canvas);

    SpannableStringBuilder stringToDraw = value;
    final TextPaint p = paint;
    final Layout.Alignment alignment = Layout.Alignment.ALIGN_OPPOSITE;

    // Shift the baseline by a fifth of the font size
    if (cellContext != null && cellContext.getCellStyle() != null) {
      p.baselineShift = (int) Math.round((0.2) * cellContext.getCellStyle().resolveFont(CellRenderer.getWorkbook()).getColorIndex());
    }

    // The layout width is the text plus one trailing space, rounded up. With ALIGN_OPPOSITE the
    // text sits at the right edge for left-to-right text, leaving the extra space blank on the
    // left.
    BoringLayout.Metrics boring = BoringLayout.isBoring(stringToDraw, p);

    final Layout line;

    if (boring != null) {
      line = new BoringLayout(stringToDraw, p, (int) Math.ceil(p.measureText(stringToDraw.toString() + " ")), alignment,
          1.0f, 1.0f, boring, false);
    } else {
      line = new StaticLayout(stringToDraw, p, (int) Math.ceil(p.measureText(stringToDraw.toString() + " ")), alignment,
          1.0f, 1.0f, false);
    }

    // Only the suffix's height sets the vertical offset y, which both layouts use.
    final Layout suffix = createLayout(this.suffix, width, this.alignment[0], this.paint);
    final int suffixHeight = suffix.getHeight();
    final float y = getVerticalOffset(height, paint, this.alignment, suffixHeight);

    float off = paint.measureText(" ");

    canvas.save();

    // Shifting left by one space, and widening the clip by the same amount, puts the value's first
    // glyph at horizontalOffset.
    canvas.translate(this.horizontalOffset + 0.0f - off, y + 0.0f);
    canvas.clipRect(0.0f, 0.0f, width + off, this.height);

    line.draw(canvas);

    off = 0.0f;

    if (this.alignment != null && this.alignment.length > 0 && this.alignment[0] == 1) {
      off = paint.measureText(" ") * 2;
    }

    if (this.alignment != null && this.alignment.length > 0 && this.alignment[0] == 2) {
      off = paint.measureText(" ");
    }

    // Translations add up inside save, so the suffix starts at horizontalOffset plus off. That is
    // two spaces for alignment 1, one for alignment 2 and none otherwise.
    canvas.translate(off + paint.measureText(" "), 0);
    suffix.draw(canvas);
    canvas.restore();
  }
}
