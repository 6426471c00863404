/*
 * Passes the val attribute of a u element, unchanged, to the parent through setName2. The value is
 * null when the attribute is absent. A null parent skips the call, and the handler returns null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class UnderlineHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "u");
  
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
      ((PropertySetter)parent).setName2(str);
    }
    return null;
  }
}
