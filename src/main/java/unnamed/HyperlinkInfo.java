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

/**
 * One link and its text range from the following TxInteractiveInfoAtom. The range stays 0, 0 when
 * no range atom follows, and hyperlinkId is never set here, so it stays -1.
 */
public final class HyperlinkInfo
{
  public int startIndex;
  public int endIndex;
  public int hyperlinkId = -1;
  public String url;
  public String title;
  int action;
  int soundRef;
  byte oleVerb;
  byte jump;
  byte flags;
  byte hyperlinkType;
  
  private static void collectHyperlinks(Record[] paramArrayOfRecord, ExObjList paramExObjList, List<HyperlinkInfo> hyperlinks)
  {
    for (int i = 0; i < paramArrayOfRecord.length; i++)
    {
      if ((paramArrayOfRecord[i] instanceof InteractiveInfo))
      {
        InteractiveInfoAtom infoAtom = ((InteractiveInfo)paramArrayOfRecord[i]).getInteractiveInfoAtom();
        // Links whose id has no entry in the ExObjList are dropped.
        ExHyperlink hyperlink = paramExObjList.get(infoAtom.getHyperlinkID());
        if (hyperlink != null)
        {
          HyperlinkInfo localHyperlinkInfo = new HyperlinkInfo();
          localHyperlinkInfo.title = hyperlink.getLinkTitle();
          localHyperlinkInfo.url = hyperlink.getLinkURL();
          localHyperlinkInfo.action = infoAtom.getAction();
          localHyperlinkInfo.soundRef = infoAtom.getSoundRef();
          localHyperlinkInfo.oleVerb = infoAtom.getOleVerb();
          localHyperlinkInfo.jump = infoAtom.getJump();
          localHyperlinkInfo.flags = infoAtom.getFlags();
          localHyperlinkInfo.hyperlinkType = infoAtom.getHyperlinkType();
          // The following record is consumed here whether or not it carries the range.
          i++;
          // the text range of the link follows its interactive info
          if ((i < paramArrayOfRecord.length) && ((paramArrayOfRecord[i] instanceof TxInteractiveInfoAtom)))
          {
            TxInteractiveInfoAtom rangeAtom = (TxInteractiveInfoAtom)paramArrayOfRecord[i];
            localHyperlinkInfo.startIndex = rangeAtom.getStartIndex();
            localHyperlinkInfo.endIndex = rangeAtom.getEndIndex();
          }
          hyperlinks.add(localHyperlinkInfo);
        }
      }
    }
  }
  
  /**
   * Returns null, never an empty array, when there is no ExObjList or no link was found.
   */
  protected static HyperlinkInfo[] getHyperlinks(SlideInfo paramSlideInfo)
  {
    ArrayList<HyperlinkInfo> localArrayList = new ArrayList<>();
    DocumentContext document = paramSlideInfo.document.context;
    ExObjList localExObjList = document.documentRecord.getExObjList();
    HyperlinkInfo[] arrayOfHyperlinkInfo;
    if (localExObjList == null)
    {
      arrayOfHyperlinkInfo = null;
    }
    else
    {
      Record[] arrayOfRecord = paramSlideInfo.records;
      if (arrayOfRecord != null)
      {
        int i = 0;
        while (i < arrayOfRecord.length)
        {
          // The first OutlineTextRefAtom redirects the scan to the children of the document's text
          // container. If that container is null, the slide's own records are scanned.
          if (!(arrayOfRecord[i] instanceof OutlineTextRefAtom))
          {
            i++;
            continue;
          }
          // referenced text lives in the document's text container
          RecordContainer container = document.getTextContainer();
          if (container != null) {
            arrayOfRecord = container.getChildRecords();
          }
          break;
        }
        collectHyperlinks(arrayOfRecord, localExObjList, localArrayList);
      }
      if (localArrayList.size() > 0)
      {
        arrayOfHyperlinkInfo = new HyperlinkInfo[localArrayList.size()];
        localArrayList.toArray(arrayOfHyperlinkInfo);
      }
      else
      {
        arrayOfHyperlinkInfo = null;
      }
    }
    return arrayOfHyperlinkInfo;
  }
}
