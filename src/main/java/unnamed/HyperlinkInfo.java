/*
 * Gathers the hyperlinks of a slide. getHyperlinks picks the records to scan: the slide's own
 * records or, when they contain an OutlineTextRefAtom, the children of the document's text
 * container. collectHyperlinks turns each InteractiveInfo whose hyperlink id resolves in the
 * document's ExObjList into a HyperlinkInfo. Its text range comes from a TxInteractiveInfoAtom
 * directly after it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.record.ExHyperlink;
import org.apache.poi.hslf.record.ExObjList;
import org.apache.poi.hslf.record.InteractiveInfo;
import org.apache.poi.hslf.record.InteractiveInfoAtom;
import org.apache.poi.hslf.record.OutlineTextRefAtom;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.RecordContainer;
import org.apache.poi.hslf.record.TxInteractiveInfoAtom;

public final class HyperlinkInfo
{
  /**
   * Text range of the link; both stay 0 when no range atom follows the interactive info.
   */
  public int startIndex;
  public int endIndex;
  /**
   * Not set by this class's code, so it stays −1.
   */
  public int hyperlinkId = -1;
  public String url;
  public String title;
  int action;
  int soundRef;
  byte oleVerb;
  byte jump;
  byte flags;
  byte hyperlinkType;
  
  private static void collectHyperlinks(Record[] records, ExObjList exObjList, List<HyperlinkInfo> hyperlinks)
  {
    for (int i = 0; i < records.length; i++)
    {
      if ((records[i] instanceof InteractiveInfo))
      {
        InteractiveInfoAtom infoAtom = ((InteractiveInfo)records[i]).getInteractiveInfoAtom();
        // An id with no entry in the list yields no link, and the next record is examined as
        // usual.
        ExHyperlink hyperlink = exObjList.get(infoAtom.getHyperlinkID());
        if (hyperlink != null)
        {
          HyperlinkInfo link = new HyperlinkInfo();
          link.title = hyperlink.getLinkTitle();
          link.url = hyperlink.getLinkURL();
          link.action = infoAtom.getAction();
          link.soundRef = infoAtom.getSoundRef();
          link.oleVerb = infoAtom.getOleVerb();
          link.jump = infoAtom.getJump();
          link.flags = infoAtom.getFlags();
          link.hyperlinkType = infoAtom.getHyperlinkType();
          // The record after a resolved link is consumed whether or not it is a range atom, and
          // the loop's own increment then moves past it.
          i++;
          // the text range of the link follows its interactive info
          if ((i < records.length) && ((records[i] instanceof TxInteractiveInfoAtom)))
          {
            TxInteractiveInfoAtom rangeAtom = (TxInteractiveInfoAtom)records[i];
            link.startIndex = rangeAtom.getStartIndex();
            link.endIndex = rangeAtom.getEndIndex();
          }
          hyperlinks.add(link);
        }
      }
    }
  }
  
  protected static HyperlinkInfo[] getHyperlinks(SlideInfo slide)
  {
    ArrayList<HyperlinkInfo> hyperlinks = new ArrayList<>();
    DocumentContext document = slide.document.context;
    ExObjList exObjList = document.documentRecord.getExObjList();
    HyperlinkInfo[] result;
    if (exObjList == null)
    {
      result = null;
    }
    else
    {
      Record[] records = slide.records;
      if (records != null)
      {
        int i = 0;
        while (i < records.length)
        {
          // Only the first OutlineTextRefAtom matters; when the text container is null the slide's
          // own records are scanned.
          if (!(records[i] instanceof OutlineTextRefAtom))
          {
            i++;
            continue;
          }
          // referenced text lives in the document's text container
          RecordContainer container = document.getTextContainer();
          if (container != null) {
            records = container.getChildRecords();
          }
          break;
        }
        collectHyperlinks(records, exObjList, hyperlinks);
      }
      // Callers get null, never an empty array, when the document has no ExObjList, the slide has
      // no records or no link was found.
      if (hyperlinks.size() > 0)
      {
        result = new HyperlinkInfo[hyperlinks.size()];
        hyperlinks.toArray(result);
      }
      else
      {
        result = null;
      }
    }
    return result;
  }
}
