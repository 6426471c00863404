package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FootnoteReferenceParser extends ElementHandler
{
  public FootnoteReferenceParser()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteReference");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    if(xmlElement instanceof CharacterRun)
    {
      CharacterRun characterRun = (CharacterRun)xmlElement;
      characterRun.setFootnoteReference();
      characterRun.setText("\u0002");
      int id = Integer.parseInt(xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));
      characterRun.setFootnoteId(id);
    }
    return null;
  }
}
