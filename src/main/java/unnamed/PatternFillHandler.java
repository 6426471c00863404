/*
 * Builds a PatternFill from a patternFill element, stores it on the parent, and returns it. The
 * parent must be a Fill, since the cast is unguarded.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PatternFillHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "patternFill");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    PatternFill patternFill = new PatternFill(parser);
    ((Fill)parent).patternFill = patternFill;
    return patternFill;
  }
}
