/*
 * Handles w:continuationSeparator by flagging the enclosing CharacterRun. Under any other parent
 * the element is ignored, and null is always returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ContinuationSeparatorParser extends ElementHandler
{
  public ContinuationSeparatorParser()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "continuationSeparator");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    if(xmlElement instanceof CharacterRun)
    {
      ((CharacterRun)xmlElement).setContinuationSeparator();
    }
    return null;
  }
}
