/*
 * Handles a w:br element by marking the CharacterRun it sits in as a line break or a page break.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class BreakParser extends ElementHandler
{
  public BreakParser()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "br");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    XmlElement br = new XmlElement(xmlPullParser);

    // With no attributes the break is a plain line break. With any attributes, only type="page"
    // sets a page break, and every other attribute set leaves the run unchanged.
    if(br.getAttributeCount() == 0)
    {
      ((CharacterRun)xmlElement).setBr(true);
    }
    else
    {
      if("page".equals(br.getAttribute("type")))
      {
        ((CharacterRun)xmlElement).setPageBreak(true);
      }
    }
    return null;
  }
}
