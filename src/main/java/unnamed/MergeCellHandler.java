/*
 * Reads the ref range of a mergeCell element, for example "A1:B2", and adds it to the parent,
 * which must be a Worksheet, as a merged region.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class MergeCellHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "mergeCell");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    XmlElement element = super.parseElement(parser, parent);
    String ref = element.getAttribute("ref");
    // A missing ref aborts parsing with a RuntimeException rather than skipping the element.
    if ((element == null) || (ref == null)) {
      throw new RuntimeException("refis required for mergeCell according to 2007 specification!");
    }
    ((Worksheet)parent).addMergedRegion(ref);
    return null;
  }
}
