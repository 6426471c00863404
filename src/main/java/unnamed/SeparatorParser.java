/*
 * Handles w:separator by flagging the enclosing CharacterRun as a separator. Under any other
 * parent the element is ignored, and null is always returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SeparatorParser extends ElementHandler
{
  public SeparatorParser()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "separator");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    if(xmlElement instanceof CharacterRun)
    {
      ((CharacterRun)xmlElement).setSeparator();
    }
    return null;
  }
}
