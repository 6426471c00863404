/*
 * Models a table whose init sorts its children into a grid of column widths, a list of rows and
 * style options, and takes the parent shape as its frame. Rows keep document order, and every cell
 * in a row is stamped with that row's position in the list. The accessors read these fields, so
 * they need init to have run; getColumnWidth and getTableStyle also need the matching child to
 * have been present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class Table extends RoundtripObject {
    SimpleShape frame;
    public ArrayList rows = new ArrayList();
    public TableGrid grid;
    public TableStyleOptions properties;

    public Table(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    /**
     * Fills each property still null in the first region from the second, then returns the first,
     * which is changed in place; a null second returns the first as is, and a null first yields a
     * new region built from the second. For example, if the first has bold false and the second
     * has bold true and italic true, the result keeps bold false and gains italic true. A text
     * style is created on demand before a text property is copied.
     */
    public static TableStyleRegion mergeStyles(TableStyleRegion tableStyleRegion, TableStyleRegion tableStyleRegion2) {
        if (tableStyleRegion2 == null) {
            return tableStyleRegion;
        }
        if (tableStyleRegion == null) {
            return new TableStyleRegion(tableStyleRegion2);
        }
        if (tableStyleRegion.getTextBold() == null && tableStyleRegion2.getTextBold() != null) {
            Boolean textBold = tableStyleRegion2.getTextBold();
            if (tableStyleRegion.textStyle == null) {
                tableStyleRegion.textStyle = new TextStyle();
            }
            tableStyleRegion.textStyle.bold = textBold;
        }
        if (tableStyleRegion.getTextItalic() == null && tableStyleRegion2.getTextItalic() != null) {
            Boolean textItalic = tableStyleRegion2.getTextItalic();
            if (tableStyleRegion.textStyle == null) {
                tableStyleRegion.textStyle = new TextStyle();
            }
            tableStyleRegion.textStyle.italic = textItalic;
        }
        if (tableStyleRegion.fill == null && tableStyleRegion2.fill != null) {
            tableStyleRegion.fill = tableStyleRegion2.fill;
        }
        if (tableStyleRegion.lines == null && tableStyleRegion2.lines != null) {
            tableStyleRegion.lines = tableStyleRegion2.lines;
        }
        if (tableStyleRegion.getTextColor() == null && tableStyleRegion2.getTextColor() != null) {
            ColorValue textColor = tableStyleRegion2.getTextColor();
            if (tableStyleRegion.textStyle == null) {
                tableStyleRegion.textStyle = new TextStyle();
            }
            tableStyleRegion.textStyle.color = textColor;
        }
        if (tableStyleRegion.getFontReference() == null && tableStyleRegion2.getFontReference() != null) {
            String fontReference = tableStyleRegion2.getFontReference();
            if (tableStyleRegion.textStyle == null) {
                tableStyleRegion.textStyle = new TextStyle();
            }
            tableStyleRegion.textStyle.fontReference = fontReference;
        }
        return tableStyleRegion;
    }

    public final int getColumnWidth(int i) {
        TableGrid tableGrid = this.grid;
        // Bounds come from columnWidthLength, not the array length, because the array can hold
        // unused spare slots.
        if (i < 0 || i >= tableGrid.columnWidthLength) {
            throw new IndexOutOfBoundsException();
        }
        return tableGrid.columnWidths[i];
    }

    public final TableStyle getTableStyle() {
        return this.frame.getShapeRegistry().getTableStyle(this.properties.tableStyleId);
    }

    public final DrawingMlTableRow getRow(int i) {
        return (DrawingMlTableRow) this.rows.get(i);
    }

    @Override
    public final void init() {
        this.frame = (SimpleShape) getParent();
        Iterator it = iterator();
        while (it.hasNext()) {
            XmlElement xmlElement = (XmlElement) it.next();
            if (xmlElement instanceof TableGrid) {
                this.grid = (TableGrid) xmlElement;
            } else if (xmlElement instanceof DrawingMlTableRow) {
                DrawingMlTableRow tableRow3 = (DrawingMlTableRow) xmlElement;
                // Taken before the add, so the first row's cells get index 0, the second row's
                // cells 1, and so on.
                int size = this.rows.size();
                Iterator it2 = tableRow3.cells.iterator();
                while (it2.hasNext()) {
                    ((DrawingMlTableCell) it2.next()).rowIndex = size;
                }
                this.rows.add(tableRow3);
            } else if (xmlElement instanceof TableStyleOptions) {
                this.properties = (TableStyleOptions) xmlElement;
            }
        }
    }
}
