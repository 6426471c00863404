package unnamed;

import org.apache.poi.hslf.record.CString;
import org.apache.poi.hslf.record.HeadersFootersContainer;

/**
 * Resolves header and footer text and visibility. With useMaster it reads placeholders of the
 * slide, or of the first master; otherwise it reads the container's atoms.
 */
public final class HeadersFootersHelper
{
  HeadersFootersContainer container;
  private SlideDocument slide;
  private boolean visible;
  private boolean useMaster;
  private DocumentContext master;
  
  public HeadersFootersHelper(HeadersFootersContainer paramHeadersFootersContainer, SlideDocument paramSlideDocument, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.container = paramHeadersFootersContainer;
    this.visible = paramBoolean1;
    this.slide = paramSlideDocument;
    this.useMaster = paramBoolean2;
  }
  
  /**
   * This constructor leaves slide null, so master-mode lookups use master.masters[0].
   */
  public HeadersFootersHelper(HeadersFootersContainer paramHeadersFootersContainer, DocumentContext paramDocumentContext, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.container = paramHeadersFootersContainer;
    this.visible = paramBoolean1;
    this.master = paramDocumentContext;
    this.useMaster = paramBoolean2;
  }
  
  /**
   * Requires a non-null container.
   */
  public final int getFormatId2()
  {
    return this.container.getHeadersFootersAtom().getFormatId();
  }
  
  public final String getFooterText()
  {
    // 9 is the placeholder id used in master mode. Otherwise the footer atom is read, giving null
    // when there is no container.
    return getText(9, this.container == null ? null : this.container.getFooterAtom());
  }
  
  final String getText(int paramInt, CString paramCString)
  {
    String text;
    if (this.useMaster)
    {
      HeaderFooterText placeholder = (this.slide != null ? this.slide : this.master.masters[0]).getPlaceholder(paramInt);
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
    else if (paramCString == null)
    {
      text = null;
    }
    else
    {
      text = paramCString.getText();
    }
    return text;
  }
  
  public final boolean isDateVisible()
  {
    return isFlagSet(8, 8);
  }
  
  public final boolean getFlag2(int paramInt)
  {
    return this.container.getHeadersFootersAtom().getFlag(paramInt);
  }
  
  /**
   * paramInt1 is the atom flag used outside master mode; paramInt2 is the placeholder id used in
   * it. In master mode "*" counts as text here, unlike in getText.
   */
  final boolean isFlagSet(int paramInt1, int paramInt2)
  {
    boolean flag;
    if (this.useMaster)
    {
      HeaderFooterText placeholder = (this.slide != null ? this.slide : this.master.masters[0]).getPlaceholder(paramInt2);
      flag = (placeholder != null) && (placeholder.getText() != null);
    }
    else
    {
      flag = this.container.getHeadersFootersAtom().getFlag(paramInt1);
    }
    return flag;
  }
}
