/*
 * Turns an i element into a boolean and passes it to the parent through setEnabled.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ItalicHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "i");
  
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
      // A missing val counts as true, as do "true", "on" and "1". Matching is case-sensitive, so
      // "0", "false" and "True" all give false.
      boolean bool = (str == null) || (str.equals("true")) || (str.equals("on")) || (str.equals("1"));
      ((PropertySetter)parent).setEnabled(bool);
    }
    return null;
  }
}
