/*
 * Builds a HyperlinkElement for each w:hyperlink in a paragraph. It copies the anchor, history,
 * docLocation, tgtFrame and toolTip attributes and resolves the relationship id to a URL. When the
 * element ends, the link gets a field id and is added to its paragraph. Each CharacterRun directly
 * under it is then tagged with the index that paragraph returned.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class HyperlinkParser extends ElementHandler
{
  private WordDocumentModel document;

  public HyperlinkParser(WordDocumentModel _document)
  {
    document=_document;
    m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink");
  }

  @Override
  public final XmlElement parse(XmlPullParser xmlPullParser, XmlElement xmlElement)
  {
    HyperlinkElement hyperlink = new HyperlinkElement(xmlPullParser);
    // The parent must be a WordParagraph, or the cast throws.
    hyperlink.frameRef = (WordParagraph)xmlElement;
    hyperlink.anchor = hyperlink.getAttribute("anchor");
    hyperlink.history=hyperlink.getAttribute("history");
    hyperlink.docLocation=hyperlink.getAttribute("docLocation");
    hyperlink.tgtFrame = hyperlink.getAttribute("tgtFrame");
    hyperlink.toolTip=hyperlink.getAttribute("toolTip");
    String relId = hyperlink.getAttribute("id");
    if (relId != null)
      try
      {
        // The URL is looked up through getNumberingPart(). Any exception is logged and leaves both
        // url and id unset, while the other attributes are kept.
        hyperlink.url = document.getNumberingPart().getRelationshipTarget(relId);
        hyperlink.id = relId;
      }
      catch (Exception e)
      {
        Log.error(e);
      }
    return hyperlink;
  }
  
  @Override
  public final void endElement(XmlPullParser xmlPullParser, XmlElement xmlElement, XmlElement xmlElement1)
  {
    // xmlElement1 is the HyperlinkElement built by parse; its children are read here before
    // clear() is called.
    HyperlinkElement link = (HyperlinkElement)xmlElement1;
    document.getSettings().assignFieldId(link);
    int linkIndex = link.frameRef.addHyperLink(link);
    List children = xmlElement1.getChildren();
    if (children != null)
    {
      for (XmlElement child : (List<XmlElement>)children)
      {
        if (child instanceof CharacterRun)
        {
          ((CharacterRun)child).setHyperlinkIndex(linkIndex);
        }
      }
    }
    link.clear();
    super.endElement(xmlPullParser, xmlElement, xmlElement1);
  }


}
