/*
 * Reads w:evenAndOddHeaders and stores its on/off result in the document's header and footer
 * settings.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class EvenAndOddHeadersParser extends ElementHandler
{
  private Document document;

  public EvenAndOddHeadersParser(Document document)
  {
    this.document = document;
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "evenAndOddHeaders");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    XmlElement h = super.parse(xmlPullParser, xmlElement);

    XmlElement val = h;
    String s = val.getAttribute("val");
    boolean flag;
    // A missing val means on. Otherwise "1", "true" or "on", compared after lowercasing, mean on,
    // and anything else, such as "0" or "false", means off.
    if (s != null)
    {
      s = s.toLowerCase();
      flag = "1".equals(s) || "true".equals(s) || "on".equals(s);
    }
    else
    {
      flag = true;
    }
    document.getHeaderFooterSettings().evenAndOddHeaders = flag;
    return null;
  }
}
