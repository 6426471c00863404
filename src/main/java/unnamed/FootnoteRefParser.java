package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FootnoteRefParser extends ElementHandler
{
  public FootnoteRefParser()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteRef");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    if(xmlElement instanceof CharacterRun)
    {
      CharacterRun characterRun = (CharacterRun)xmlElement;
      characterRun.setFootnoteRefPlaceHolder();
      characterRun.setText("\u0002");
    }
    return null;
  }
}
