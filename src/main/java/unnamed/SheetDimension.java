/*
 * Holds a sheet's used range as two cell references, top-left and bottom-right. CellReferenceUtil
 * keeps each reference in step with its row and column indices: the setters parse a reference into
 * indices, and the getters rebuild it from the indices rather than from the stored text.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SheetDimension extends XmlElement {

  int bottom;
  private int left;
  int right;
  private int top;

  private String leftTopValue;
  String rightBottomValue;

  /**
   * With no parser the range starts as A1:H32, and both references are parsed so the indices match
   * them.
   */
  public SheetDimension() {
    leftTopValue = "A1";
    rightBottomValue = "H32";
    setLeftTopValue(leftTopValue);
    setRightBottomValue(rightBottomValue);

  }

  public SheetDimension(XmlPullParser parser) {
    super(parser);
  }

  public final String getLeftTopValue() {
    return CellReferenceUtil.formatCellRef(top, left);
  }

  /**
   * Changing only the bottom row also rebuilds rightBottomValue from the new row and the existing
   * right column.
   */
  public final void setBottom(int bottom) {
    this.bottom = bottom;
    rightBottomValue = CellReferenceUtil.formatCellRef(bottom, right);
  }

  public final void setLeftTopValue(String leftTopValue) {
    this.leftTopValue = leftTopValue;
    left = CellReferenceUtil.columnLetterToIndex(this.leftTopValue);
    top = CellReferenceUtil.rowFromReference(this.leftTopValue);
  }

  public final String getRightBottomValue() {
    return CellReferenceUtil.formatCellRef(bottom, right);
  }

  public final void setRightBottomValue(String rightBottomValue) {
    this.rightBottomValue = rightBottomValue;
    right = CellReferenceUtil.columnLetterToIndex(this.rightBottomValue);
    bottom = CellReferenceUtil.rowFromReference(this.rightBottomValue);
  }

  @Override
  public final void init() {
    super.init();
  }
}
