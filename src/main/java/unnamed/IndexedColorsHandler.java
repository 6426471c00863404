/*
 * On an indexedColors element, resets the palette's default indexed colors and flags that the file
 * supplies its own colors, then defers to the base parse. RgbColorHandler adds each rgbColor child
 * to this same palette.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class IndexedColorsHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "indexedColors");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    IndexedColorPalette.getInstance();
    IndexedColorPalette.resetDefaultIndexedColors();
    IndexedColorPalette.getInstance().setCustomIndexedColorsFound();
    return super.parseElement(parser, parent);
  }
}
