package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class GridColParser extends ElementHandler
{
  public GridColParser()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "gridCol");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    WordTable table = null;
    if(xmlElement instanceof  WordTable)
    {
      table = (WordTable) xmlElement;
      // Widths are appended in document order, so list index equals grid column index. A missing w
      // is recorded as 0, and the tag is ignored outside a WordTable.
      String w = xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
      int colWidth = w != null ? Integer.parseInt(w) : 0;
      table.gridColWidths.add(colWidth);
    }
    return null;
  }
}
