/*
 * Picks a table element class from the parser's local name alone, without checking the namespace.
 * tbl, tblGrid, tblPr, tblStyleLst, tblStyle, tr, tc, tcTxStyle and tcPr each map to their own
 * class. gridCol becomes a plain XmlElement, and nine style region names share TableStyleRegion.
 * Any other name returns null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TableElementHandler extends NamedHandler {
    public TableElementHandler(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        if (xmlPullParser.getName().equals("tbl")) {
            return new Table(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("tblGrid")) {
            return new TableGrid(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("tblPr")) {
            return new TableStyleOptions(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("tblStyleLst")) {
            return new DrawingMlTableStyleList(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("tblStyle")) {
            return new TableStyle(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("tr")) {
            return new DrawingMlTableRow(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("tc")) {
            return new DrawingMlTableCell(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("tcTxStyle")) {
            return new TextStyle(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("tcPr")) {
            return new TableCellProperties(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("gridCol")) {
            // gridCol gets no dedicated class, only the generic element.
            return new XmlElement(xmlPullParser);
        }
        // wholeTbl, band1H, band2H, band1V, band2V, firstCol, firstRow, lastCol and lastRow all
        // become TableStyleRegion. Its constructor gets only the parser, so any difference between
        // regions has to come from the parser's element.
        if (!xmlPullParser.getName().equals("wholeTbl") && !xmlPullParser.getName().equals("band1H") && !xmlPullParser.getName().equals("band2H") && !xmlPullParser.getName().equals("band1V") && !xmlPullParser.getName().equals("band2V") && !xmlPullParser.getName().equals("firstCol") && !xmlPullParser.getName().equals("firstRow") && !xmlPullParser.getName().equals("lastCol") && !xmlPullParser.getName().equals("lastRow")) {
            return null;
        }
        return new TableStyleRegion(xmlPullParser);
    }
}
