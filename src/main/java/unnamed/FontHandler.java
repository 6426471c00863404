/*
 * Builds a Font from the parser's current font element, adds it to the FontTable, and returns it.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FontHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "font");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    Font font = new Font(parser);
    // The returned instance is discarded; add is called statically.
    FontTable.getInstance();
    FontTable.add(font);
    return font;
  }
}
