/*
 * Copies the state, activePane and topLeftCell attributes of a pane element onto the parent
 * Worksheet. For frozen panes, it also applies the split counts as freeze positions. Parents that
 * are not Worksheets are ignored, and the handler returns null in every case.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PaneHandler
  extends ElementHandler
{
  /**
   * This field is package-visible, unlike the private name fields in the other handlers.
   */
  static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "pane");
  
  @Override
  public final XmlFullName getFullName()
  {
    return FULL_NAME;
  }
  
  @Override
  public final XmlElement parseElement(XmlPullParser parser, XmlElement parent)
  {
    XmlElement element = super.parseElement(parser, parent);
    if ((parent != null) && ((parent instanceof Worksheet)))
    {
      Worksheet worksheet = (Worksheet)parent;
      String state = element.getAttribute("state");
      String activePane = element.getAttribute("activePane");
      String topLeftCell = element.getAttribute("topLeftCell");
      // These setters receive the raw strings, which are null when an attribute is absent.
      worksheet.setActivePane(activePane);
      worksheet.setTopLeftCell(topLeftCell);
      worksheet.setState(state);
      String xSplit = element.getAttribute("xSplit");
      String ySplit = element.getAttribute("ySplit");
      // Split positions only apply to frozen panes
      if ((state != null) && (state.equalsIgnoreCase("frozen")))
      {
        // xSplit sets the vertical freeze and ySplit the horizontal freeze; for example,
        // xSplit="2" gives a vertical freeze of 2. A non-integer xSplit ends the try block before
        // ySplit is read, and the exception is swallowed.
        try
        {
          if (xSplit != null) {
            worksheet.setVerticalFreeze(Integer.parseInt(xSplit));
          }
          if (ySplit != null) {
            worksheet.setHorizontalFreeze(Integer.parseInt(ySplit));
          }
        }
        catch (Exception e) {}
      }
    }
    return null;
  }
}
