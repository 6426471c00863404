/*
 * Creates a RightBorder for a right element, tied to the CellBorders last passed to setCellBorder.
 * That value is static and shared by all instances, so setCellBorder must be called before
 * parsing; otherwise null is passed.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RightBorderHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "right");
  private static CellBorders cellBorder;
  
  public static void setCellBorder(CellBorders cellBorder)
  {
    RightBorderHandler.cellBorder = cellBorder;
  }
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    return new RightBorder(parser, cellBorder);
  }
}
