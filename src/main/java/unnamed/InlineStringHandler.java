/*
 * Lets a RichTextString consume an inline string element through parse. The result is set as the
 * rich text of the cell most recently parsed by CellHandler, if there is one, and is returned
 * either way.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class InlineStringHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "is");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    RichTextString document = new RichTextString();
    document.parse(parser);
    if (CellHandler.getLastParsedCell() != null) {
      CellHandler.getLastParsedCell().richText = document;
    }
    return document;
  }
}
