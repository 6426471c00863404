/*
 * Collects the widths of the grid column children into a growable int array at init, in document
 * order, and ignores other children.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class TableGrid extends RoundtripObject {
    public int columnWidthLength;
    int[] columnWidths = new int[4];

    public TableGrid(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void init() {
        Iterator it = iterator();
        while (it.hasNext()) {
            XmlElement xmlElement = (XmlElement) it.next();
            if (xmlElement.getFullName().equals(DrawingMlMainNames.gridCol)) {
                int parseInt = Integer.parseInt(xmlElement.getAttribute("w"));
                // When the array is full it grows by four slots and the used part is copied over;
                // for example, the fifth width finds 4 slots used and moves to an 8-slot array.
                if (this.columnWidths.length <= this.columnWidthLength) {
                    int[] obj = new int[(this.columnWidthLength + 4)];
                    System.arraycopy(this.columnWidths, 0, obj, 0, this.columnWidthLength);
                    this.columnWidths = obj;
                }
                int[] iArr = this.columnWidths;
                int i = this.columnWidthLength;
                this.columnWidthLength = i + 1;
                iArr[i] = parseInt;
            }
        }
    }
}
