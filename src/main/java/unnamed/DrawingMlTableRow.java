/*
 * Holds a DrawingML table row: init parses the h attribute as its height and collects its
 * DrawingMlTableCell children in order, numbering each by position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class DrawingMlTableRow extends RoundtripObject {
    int height;
    public ArrayList cells = new ArrayList();

    public DrawingMlTableRow(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void init() {
        this.height = Integer.parseInt(getAttribute("h"));
        Iterator it = iterator();
        while (it.hasNext()) {
            XmlElement xmlElement = (XmlElement) it.next();
            if (xmlElement instanceof DrawingMlTableCell) {
                DrawingMlTableCell tableCell2 = (DrawingMlTableCell) xmlElement;
                // Read before add, so cells number 0, 1, 2 among cells only.
                tableCell2.columnIndex = this.cells.size();
                this.cells.add(tableCell2);
            }
        }
    }
}
