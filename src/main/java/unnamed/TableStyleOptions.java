/*
 * Table properties element whose init turns the six banding and emphasis flags into booleans, then
 * takes the table style id and the fill from its elements.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class TableStyleOptions extends RoundtripObject {

    public boolean bandCol;
    public boolean bandRow;
    public boolean firstCol;
    public boolean firstRow;
    public boolean lastCol;
    public boolean lastRow;
    public String tableStyleId;
    public FillStyle fill;

    public TableStyleOptions(XmlPullParser e) {
        super(e);
    }

    public final void init() {
        // parse attributes
        if (hasAttribute("bandCol")) {
            String bs = getAttribute("bandCol");
            bandCol = (bs.equals("1") || bs.equals("true"));
        }
        if (hasAttribute("bandRow")) {
            String bs = getAttribute("bandRow");
            bandRow = (bs.equals("1") || bs.equals("true"));
        }
        if (hasAttribute("firstCol")) {
            String bs = getAttribute("firstCol");
            firstCol = (bs.equals("1") || bs.equals("true"));
        }
        if (hasAttribute("firstRow")) {
            String bs = getAttribute("firstRow");
            firstRow = (bs.equals("1") || bs.equals("true"));
        }
        if (hasAttribute("lastCol")) {
            String bs = getAttribute("lastCol");
            lastCol = (bs.equals("1") || bs.equals("true"));
        }
        if (hasAttribute("lastRow")) {
            String bs = getAttribute("lastRow");
            lastRow = (bs.equals("1") || bs.equals("true"));
        }

        // parse tags
        for (Iterator itr = this.iterator(); itr.hasNext();) {
            XmlElement el = (XmlElement)itr.next();

            if (el.getFullName().equals(DrawingMlMainNames.tableStyleId)) {
                tableStyleId = el.getAttribute("text");
            }
            if (el instanceof FillStyle) {
                fill = (FillStyle)el;
            }
        }

    }

}
