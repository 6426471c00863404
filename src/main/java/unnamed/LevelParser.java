/*
 * Handles w:ilvl by parsing its val as an integer and storing it in the shared
 * ListNumberingState's value, which nextNumber then uses as the level to count at.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class LevelParser extends ElementHandler
{
  private ListNumberingState numberingState;

  public LevelParser(ListNumberingState numberingState)
  {
    this.numberingState = numberingState;
  }

  @Override
  public final XmlFullName getFullName()
  {
    return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    XmlElement spacing = super.parse(xmlPullParser, xmlElement);
    // A missing or non-numeric val makes parseInt throw.
    numberingState.value = Integer.parseInt(spacing.getAttribute("val"));
    return null;
  }
}
