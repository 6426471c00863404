/*
 * Copies the val of w:gridSpan, the number of grid columns a cell covers, into the gridspan field
 * of the parent WordTableCellProperties.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class GridSpanParser extends ElementHandler
{
  public GridSpanParser()
  {
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "gridSpan");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    WordTableCellProperties cellProperties2 = null;
    if(xmlElement instanceof WordTableCellProperties)
    {
      cellProperties2 = (WordTableCellProperties) xmlElement;
      // A missing val leaves gridspan unchanged. A non-numeric val throws. Outside
      // WordTableCellProperties the tag is ignored.
      if(xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null)
      {
        // For example, val="3" sets gridspan to 3. The attribute is read twice, once for the null
        // check and once to parse it.
        cellProperties2.gridspan = Integer.parseInt(xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
      }
    }
    return null;
  }
}
