/*
 * Parses an srgbClr element into an SrgbColorTransform and returns it. When the enclosing element
 * has a qualified name, the color is registered in ColorTheme under that parent's local name,
 * keying the theme slot by the wrapper tag.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class SrgbColorHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "srgbClr");
  
  @Override
  public XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    SrgbColorTransform color = new SrgbColorTransform(parser);
    if ((parent != null) && (parent.getFullName() != null))
    {
      ColorTheme.getInstance();
      ColorTheme.registerSchemeColor(parent.getFullName().getLocalName(), color);
    }
    return color;
  }
}
