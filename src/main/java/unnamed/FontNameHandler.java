/*
 * Reads the val attribute of a spreadsheetml name element and hands it to the parent through
 * setString. The parent must be a non-null PropertySetter because the cast is unguarded. Returning
 * null yields no element object for this tag.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FontNameHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "name");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    String str = super.parseElement(parser, parent).getAttribute("val");
    ((PropertySetter)parent).setString(str);
    return null;
  }
}
