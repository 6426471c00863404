package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RunPropertiesHandler2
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
    RunProperties2 runProperties = new RunProperties2();
    runProperties.parse(parser);
    // A non-null parent must be a TextRun3, whose runProperties are replaced. The properties are
    // returned either way.
    if (parent != null) {
      ((TextRun3)parent).runProperties = runProperties;
    }
    return runProperties;
  }
}
