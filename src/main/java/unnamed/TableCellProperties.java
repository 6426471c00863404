/*
 * Reads a table cell's properties at init: margins, vertical anchor and text direction from
 * attributes, and a fill plus up to four border lines from child elements. Margins keep their
 * field defaults when the attribute is absent.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class TableCellProperties extends RoundtripObject {
    public FillStyle fill;
    /**
     * One slot per BorderSide, indexed by its ordinal; sides with no matching child stay null.
     */
    LineProperties[] lines = new LineProperties[BorderSide.values().length];
    public int leftMargin = 90000;
    public int topMargin = 46800;
    public int rightMargin = 90000;
    public int bottomMargin = 46800;
    public String verticalAlignment;
    public int orientation = 0;

    public TableCellProperties(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void init() {
        this.verticalAlignment = getAttribute("anchor");
        // Margin values are parsed as plain integers, so a non-numeric attribute throws
        // NumberFormatException.
        if (hasAttribute("marL")) {
            this.leftMargin = Integer.parseInt(getAttribute("marL"));
        }
        if (hasAttribute("marT")) {
            this.topMargin = Integer.parseInt(getAttribute("marT"));
        }
        if (hasAttribute("marR")) {
            this.rightMargin = Integer.parseInt(getAttribute("marR"));
        }
        if (hasAttribute("marB")) {
            this.bottomMargin = Integer.parseInt(getAttribute("marB"));
        }
        // Without a vert attribute, orientation stays 0.
        if (hasAttribute("vert")) {
            this.orientation = TextDirectionStyle.parseTextDirection(getAttribute("vert"));
        }
        Iterator it = iterator();
        while (it.hasNext()) {
            XmlElement xmlElement = (XmlElement) it.next();
            if (xmlElement instanceof LineProperties) {
                // A line child is filed by its full name; one that matches none of the four side
                // names is ignored, and a repeated side replaces the earlier one.
                if (((LineProperties) xmlElement).getFullName().equals(DrawingMlMainNames.lnL)) {
                    this.lines[BorderSide.left.ordinal()] = (LineProperties) xmlElement;
                } else if (((LineProperties) xmlElement).getFullName().equals(DrawingMlMainNames.lnT)) {
                    this.lines[BorderSide.top.ordinal()] = (LineProperties) xmlElement;
                } else if (((LineProperties) xmlElement).getFullName().equals(DrawingMlMainNames.lnR)) {
                    this.lines[BorderSide.right.ordinal()] = (LineProperties) xmlElement;
                } else if (((LineProperties) xmlElement).getFullName().equals(DrawingMlMainNames.lnB)) {
                    this.lines[BorderSide.bottom.ordinal()] = (LineProperties) xmlElement;
                }
            } else if (xmlElement instanceof FillStyle) {
                this.fill = (FillStyle) xmlElement;
            }
        }
    }
}
