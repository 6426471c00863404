package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class TableRow3 extends RoundtripObject {
    int height;
    public ArrayList cells = new ArrayList();

    public TableRow3(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void init() {
        // A missing or non-numeric "h" throws NumberFormatException.
        this.height = Integer.parseInt(getAttribute("h"));
        Iterator it = iterator();
        while (it.hasNext()) {
            XmlElement xmlElement = (XmlElement) it.next();
            if (xmlElement instanceof TableCell2) {
                TableCell2 tableCell2 = (TableCell2) xmlElement;
                // columnIndex is the cell's position among this row's cells. Non-cell children are
                // not counted.
                tableCell2.columnIndex = this.cells.size();
                this.cells.add(tableCell2);
            }
        }
    }
}
