/*
 * Reads the val attribute of a spreadsheetml scheme element and passes it to the parent through
 * setId. The parent must be a non-null PropertySetter. The handler returns null, so this tag
 * yields no element object.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FontSchemeHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "scheme");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    String str = super.parseElement(parser, parent).getAttribute("val");
    ((PropertySetter)parent).setId(str);
    return null;
  }
}
