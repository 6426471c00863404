/*
 * Parses a prstClr element into a PresetColor and returns it. When the enclosing element has a
 * qualified name, the color is registered in ColorTheme under that parent's local name, so the
 * wrapper tag names the theme slot.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class PresetColorHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "prstClr");
  
  @Override
  public XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    PresetColor color = new PresetColor(parser);
    if ((parent != null) && (parent.getFullName() != null))
    {
      ColorTheme.getInstance();
      ColorTheme.registerSchemeColor(parent.getFullName().getLocalName(), color);
    }
    return color;
  }
}
