/*
 * Handles an rPh element by delegating to the base ElementHandler parse and returning the
 * resulting generic element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PhoneticRunHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rPh");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    new PhoneticRun();
    return super.parseElement(parser, parent);
  }
}
