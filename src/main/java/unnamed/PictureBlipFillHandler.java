/*
 * Handles the blipFill element of the DrawingML picture namespace by reading each occurrence from
 * the parser into a new BlipFill.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PictureBlipFillHandler extends ElementHandler
{
  public PictureBlipFillHandler()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/picture", "blipFill");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    return new BlipFill(xmlPullParser);
  }
}
