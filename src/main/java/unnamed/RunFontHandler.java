/*
 * Reads the val attribute of an rFont element and hands it to the parent PropertySetter through
 * setString. A null parent skips the value, and the handler returns null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RunFontHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rFont");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    XmlElement element = super.parseElement(parser, parent);
    if (parent != null)
    {
      String str = element.getAttribute("val");
      ((PropertySetter)parent).setString(str);
    }
    return null;
  }
}
