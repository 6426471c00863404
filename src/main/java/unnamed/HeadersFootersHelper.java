/*
 * Answers header and footer questions for a slide or master in one of two ways. With useMaster
 * set, it reads the text of a placeholder on the given slide, or on the first master when no slide
 * was given. Otherwise it reads the atoms of the HeadersFooters container. The constructor used
 * decides which of slide and master is set.
 */
package unnamed;

import org.apache.poi.hslf.record.CString;
import org.apache.poi.hslf.record.HeadersFootersContainer;

public final class HeadersFootersHelper
{
  HeadersFootersContainer container;
  private SlideDocument slide;
  private boolean visible;
  private boolean useMaster;
  private DocumentContext master;
  
  public HeadersFootersHelper(HeadersFootersContainer container, SlideDocument slide, boolean visible, boolean useMaster)
  {
    this.container = container;
    this.visible = visible;
    this.slide = slide;
    this.useMaster = useMaster;
  }
  
  public HeadersFootersHelper(HeadersFootersContainer container, DocumentContext master, boolean visible, boolean useMaster)
  {
    this.container = container;
    this.visible = visible;
    this.master = master;
    this.useMaster = useMaster;
  }
  
  public final int getFormatId2()
  {
    return this.container.getHeadersFootersAtom().getFormatId();
  }
  
  public final String getFooterText()
  {
    // Footer text comes from placeholder 9 in master mode and from the footer atom otherwise;
    // outside master mode a null container gives null.
    return getText(9, this.container == null ? null : this.container.getFooterAtom());
  }
  
  final String getText(int placeholderId, CString atom)
  {
    String text;
    // In master mode the atom argument is ignored.
    if (this.useMaster)
    {
      // Uses the slide when one was given, else the document's first master.
      HeaderFooterText placeholder = (this.slide != null ? this.slide : this.master.masters[0]).getPlaceholder(placeholderId);
      if (placeholder != null) {
        text = placeholder.getText();
      } else {
        text = null;
      }
      // "*" stands for an empty placeholder
      if ("*".equals(text)) {
        text = null;
      }
    }
    else if (atom == null)
    {
      text = null;
    }
    else
    {
      text = atom.getText();
    }
    return text;
  }
  
  public final boolean isDateVisible()
  {
    // Uses atom flag 8 outside master mode and placeholder 8 in it, so in master mode any non-null
    // placeholder text, even "*", counts as visible.
    return isFlagSet(8, 8);
  }
  
  public final boolean getFlag2(int atomFlag)
  {
    return this.container.getHeadersFootersAtom().getFlag(atomFlag);
  }
  
  /**
   * atomFlag is the atom flag used outside master mode; placeholderId is the placeholder id used in
   * it. In master mode "*" counts as text here, unlike in getText.
   */
  final boolean isFlagSet(int atomFlag, int placeholderId)
  {
    boolean flag;
    if (this.useMaster)
    {
      HeaderFooterText placeholder = (this.slide != null ? this.slide : this.master.masters[0]).getPlaceholder(placeholderId);
      flag = (placeholder != null) && (placeholder.getText() != null);
    }
    else
    {
      flag = this.container.getHeadersFootersAtom().getFlag(atomFlag);
    }
    return flag;
  }
}
