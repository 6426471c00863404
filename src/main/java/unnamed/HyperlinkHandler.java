/*
 * Builds a CellHyperlink for a hyperlink element and resolves its target through the workbook. The
 * target sheet is chosen by the count held in the grandparent Worksheet's sheet part, and the link
 * is looked up by the hyperlink's id. The resolved link is applied with updateLink, and the
 * hyperlink is then added to HyperlinkRegistry.
 */
package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

public final class HyperlinkHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = new XmlFullName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "hyperlink");
  private XlsxWorkbook workbook;
  
  public HyperlinkHandler(XlsxWorkbook workbook)
  {
    this.workbook = workbook;
  }
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    Worksheet worksheet = null;
    // worksheet stays null unless the grandparent is a Worksheet.
    if ((parent != null) && (parent.getParent() != null) && ((parent.getParent() instanceof Worksheet))) {
      worksheet = (Worksheet)parent.getParent();
    }
    CellHyperlink hyperlink = new CellHyperlink(parser, worksheet);
    try
    {
      // Any failure here, including a grandparent that is not a Worksheet, is logged. The
      // hyperlink is then returned without being registered.
      hyperlink.updateLink(this.workbook.getSheets().getSheetAt(((Worksheet)parent.getParent()).getSheetPart().getCount()).findLink(hyperlink.id));
      HyperlinkRegistry.getInstance().add(hyperlink);
    }
    catch (Throwable e)
    {
      Log.error(e);
    }
    return hyperlink;
  }
}
