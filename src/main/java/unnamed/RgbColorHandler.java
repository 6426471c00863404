/*
 * Reads the rgb attribute of an rgbColor element, wraps it in a SpreadsheetColor, and adds it to
 * IndexedColorPalette. The generic parsed element is returned. The palette is prepared by
 * IndexedColorsHandler on the enclosing indexedColors element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RgbColorHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rgbColor");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    XmlElement element = super.parseElement(parser, parent);
    String rgb = element.getAttribute("rgb");
    SpreadsheetColor color = new SpreadsheetColor(rgb);
    IndexedColorPalette.getInstance();
    IndexedColorPalette.addIndexedColor(color);
    return element;
  }
}
