/*
 * Creates a CellFormula for each f element and attaches it to the cell most recently parsed by
 * CellHandler. The formula's attributes are read only in endElement. Because the formula sits in a
 * static field shared by every instance, each element's parseElement must run before its
 * endElement.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FormulaHandler
  extends ElementHandler
{
  private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "f");
  private static CellFormula lastParsedFormula;
  private XlsxWorkbook workbook;
  
  public FormulaHandler(XlsxWorkbook workbook)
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
    XmlElement element = super.parseElement(parser, parent);
    lastParsedFormula = new CellFormula(this.workbook);
    // With no current cell, the formula is still created but is attached to nothing.
    if (CellHandler.getLastParsedCell() != null) {
      CellHandler.getLastParsedCell().formula = lastParsedFormula;
    }
    return element;
  }
  
  @Override
  public final void endElement(XmlPullParser parser, XmlElement parent, XmlElement element)
  {
    // The formula's attributes are read from the element that parseElement returned.
    if (lastParsedFormula != null) {
      lastParsedFormula.readAttributes(element);
    }
  }
}
