/*
 * Records custom number formats from styles: each numFmt inside numFmts that has both formatCode
 * and numFmtId is stored in NumberFormatRegistry under its id.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class StyleNumFmtHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "numFmt");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    XmlElement element = super.parseElement(parser, parent);
    if ((parent != null) && (parent.getFullName() != null) && (parent.getFullName().getLocalName().equals("numFmts")))
    {
      String formatCode = element.getAttribute("formatCode");
      String numFmtId = element.getAttribute("numFmtId");
      if ((formatCode != null) && (numFmtId != null))
      {
        int i = 0;
        try
        {
          i = Integer.parseInt(numFmtId);
        }
        catch (Exception e) {}
        NumberFormatRegistry.putFormat(i, formatCode);
      }
    }
    // No element is handed back, whether or not a format was registered.
    return null;
  }
}
