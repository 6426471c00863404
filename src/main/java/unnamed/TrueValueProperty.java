/*
 * A ReflectiveHandler for on/off properties held in val. getValue maps val through
 * XParagraphProperties.isTrueValue to Boolean.TRUE or Boolean.FALSE, and hasValue returns true
 * even when val is absent.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class TrueValueProperty extends ReflectiveHandler
{
  public TrueValueProperty(XmlFullName fullName, FillMethod fillmethod)
  {
    super(fullName, fillmethod, "val");
  }

  @Override
  protected final Object getValue(XmlElement xmlElement)
  {
    return XParagraphProperties.isTrueValue(xmlElement.getAttribute("val")) ? Boolean.TRUE : Boolean.FALSE;
  }

  @Override
  protected final boolean hasValue(XmlElement xmlElement)
  {
    return true;
  }
}
