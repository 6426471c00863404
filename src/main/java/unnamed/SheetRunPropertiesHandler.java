package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SheetRunPropertiesHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rPr");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    SheetRunProperties runProperties = new SheetRunProperties();
    runProperties.parse(parser);
    // A non-null parent must be a SheetTextRun, whose runProperties are replaced. The properties are
    // returned either way.
    if (parent != null) {
      ((SheetTextRun)parent).runProperties = runProperties;
    }
    return runProperties;
  }
}
