/*
 * Parses the val attribute of an sz element as a double and hands it to the parent PropertySetter
 * through setDouble, then returns null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FontSizeHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sz");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    XmlElement element = super.parseElement(parser, parent);
    // A null parent skips the value entirely.
    if (parent != null)
    {
      // For example, "11" gives 11.0; a missing val makes parseDouble throw NullPointerException,
      // and non-numeric text makes it throw NumberFormatException.
      double d = Double.parseDouble(element.getAttribute("val"));
      ((PropertySetter)parent).setDouble(d);
    }
    return null;
  }
}
