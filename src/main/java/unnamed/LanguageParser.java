/*
 * Reads the bidi, val and eastAsia attributes of w:lang. When the parent is an
 * XCharacterProperties, each attribute that is present is set as the bidirectional, default or
 * East Asian locale.
 */
package unnamed;

import java.util.Locale;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class LanguageParser extends ElementHandler
{
  public LanguageParser()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lang");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    new XmlElement(xmlPullParser);

    String s = xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidi");
    if (s != null) {
      // Each value is passed whole to new Locale(String) as its language part, so a tag such as
      // "en-US" is not split into language and country.
      Locale local = new Locale(s);
      if (xmlElement instanceof XCharacterProperties)
        ((XCharacterProperties)xmlElement).setLocaleBidi(local);
    }
    // The three attributes are independent: a missing one leaves that locale as it was.
    s = xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    if (s != null) {
      Locale local = new Locale(s);
      if (xmlElement instanceof XCharacterProperties)
        ((XCharacterProperties)xmlElement).setLocale(local);
    }
    s = xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia");
    if (s != null) {
      Locale local = new Locale(s);
      if (xmlElement instanceof XCharacterProperties)
        ((XCharacterProperties)xmlElement).setLocaleEastAsia(local);
    }
    return null;
  }
}
