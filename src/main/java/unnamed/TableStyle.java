/*
 * Table style element whose init reads its styleId attribute. It then sorts its region elements
 * into one field per DrawingML region name: whole table, horizontal and vertical bands, and first
 * and last row and column. Regions the style does not contain stay null, and other elements are
 * skipped.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class TableStyle extends RoundtripObject {

    /**
     * Package-private, so only classes in this package read it directly.
     */
    String styleId;
    public TableStyleRegion wholeTbl;
    public TableStyleRegion band1H;
    public TableStyleRegion band2H;
    public TableStyleRegion band1V;
    public TableStyleRegion band2V;
    public TableStyleRegion lastRow;
    public TableStyleRegion firstRow;
    public TableStyleRegion firstCol;
    public TableStyleRegion lastCol;

    public TableStyle(XmlPullParser e) {
        super(e);
    }

    public final void init() {
        // styleId is the key DrawingMlTableStyleList uses to look this style up.
        styleId = getAttribute("styleId");
        // Each element is compared against the region names in turn. A match is cast to
        // TableStyleRegion, so an element carrying a region name must be of that type. A repeated
        // region name keeps the last one.
        for (Iterator itr = this.iterator(); itr.hasNext();) {
            XmlElement el = (XmlElement)itr.next();

            if (el.getFullName().equals(DrawingMlMainNames.wholeTbl)) {
                wholeTbl = (TableStyleRegion)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.band1H)) {
                band1H = (TableStyleRegion)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.band2H)) {
                band2H = (TableStyleRegion)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.band1V)) {
                band1V = (TableStyleRegion)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.band2V)) {
                band2V = (TableStyleRegion)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.firstCol)) {
                firstCol = (TableStyleRegion)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.firstRow)) {
                firstRow = (TableStyleRegion)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.lastCol)) {
                lastCol = (TableStyleRegion)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.lastRow)) {
                lastRow = (TableStyleRegion)el;
            }
        }
    }

}
