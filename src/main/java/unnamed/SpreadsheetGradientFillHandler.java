/*
 * Handles a spreadsheetml gradientFill element by building its model from the parser and attaching
 * it to the enclosing fill.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SpreadsheetGradientFillHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "gradientFill");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    SpreadsheetGradientFill gradientFill = new SpreadsheetGradientFill(parser);
    ((Fill)parent).gradientFill = gradientFill;
    return gradientFill;
  }
}
