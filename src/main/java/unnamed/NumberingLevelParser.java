/*
 * Handles w:ilvl under a ListProps parent by parsing val as an integer and passing it to setLevel;
 * null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NumberingLevelParser extends ElementHandler
{
  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    XmlElement spacing = super.parse(xmlPullParser, xmlElement);
    // A missing or non-numeric val, or a parent that is not a ListProps, throws.
    int level = Integer.parseInt(spacing.getAttribute("val"));
    ((ListProps)xmlElement).setLevel(level);
    return null;
  }

  @Override
  public final XmlFullName getFullName()
  {
    return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl");
  }
}
