/*
 * Handles each w:footnote by marking the document as having footnotes and returning a
 * TableAwareBlock that carries the footnote's id and type and is already added to the document's
 * footnote list.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FootnoteParser extends ElementHandler
{
  private Document document;

  public FootnoteParser(Document document)
  {
    this.document = document;
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnote");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    document.setHasFootnotes(true);
    String type;
    type = xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
    // id is required: a missing or non-numeric id makes parseInt throw after setHasFootnotes has
    // already run. type may be null.
    int id = Integer.parseInt(xmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));
    TableAwareBlock fn = new TableAwareBlock(xmlPullParser, document.getPart(), document);
    fn.id = id;
    fn.type = type;
    document.getFootnotes().add(fn);
    return fn;
  }
}
