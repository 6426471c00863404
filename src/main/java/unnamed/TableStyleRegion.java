/*
 * One region of a table style: its fill, its text style and up to six border lines. init fills
 * these from the region's elements, and the copy constructor derives a variant from an existing
 * region. The getters read text settings through textStyle and return null when none is set.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class TableStyleRegion extends RoundtripObject {

    public FillStyle fill;
    public TextStyle textStyle;
    /**
     * Indexed by BorderSide ordinal and sized to the number of BorderSide values; sides with no
     * border element stay null.
     */
    public LineProperties[] lines = new LineProperties[BorderSide.values().length];

    public TableStyleRegion(TableStyleRegion tls) {
        // shallow clones
        fill = tls.fill;
        // The fill and each LineProperties are shared with the source, and only the lines array is
        // new. The TextStyle copy constructor accepts a null textStyle and then leaves all four
        // settings null.
        lines = tls.lines.clone();
        textStyle = new TextStyle(tls.textStyle);
    }

    public TableStyleRegion(XmlPullParser e) {
        super(e);
    }

    public final ColorValue getTextColor() {
        return textStyle == null ? null : textStyle.color;
    }

    public final Boolean getTextBold() {
        return textStyle == null ? null : textStyle.bold;
    }

    public final String getFontReference() {
        return textStyle == null ? null : textStyle.fontReference;
    }

    public final Boolean getTextItalic() {
        return textStyle == null ? null : textStyle.italic;
    }

    public final void init() {
        for (Iterator itr = this.iterator(); itr.hasNext();) {
            XmlElement el = (XmlElement) itr.next();

            // Type checks come before the name checks, so a fill or text style is never treated as
            // a border.
            if (el instanceof FillStyle) {
                fill = (FillStyle)el;
            } else if (el instanceof TextStyle) {
                textStyle = (TextStyle)el;
            } else if (el.getFullName().equals(DrawingMlMainNames.left)) {
                // A border element holds its LineProperties as its first child; a border element
                // with no children fails on get(0).
                lines[BorderSide.left.ordinal()] = (LineProperties)el.getChildren().get(0);
            } else if (el.getFullName().equals(DrawingMlMainNames.top)) {
                lines[BorderSide.top.ordinal()] = (LineProperties)el.getChildren().get(0);
            } else if (el.getFullName().equals(DrawingMlMainNames.right)) {
                lines[BorderSide.right.ordinal()] = (LineProperties)el.getChildren().get(0);
            } else if (el.getFullName().equals(DrawingMlMainNames.bottom)) {
                lines[BorderSide.bottom.ordinal()] = (LineProperties)el.getChildren().get(0);
            } else if (el.getFullName().equals(DrawingMlMainNames.insideV)) {
                lines[BorderSide.insideV.ordinal()] = (LineProperties)el.getChildren().get(0);
            } else if (el.getFullName().equals(DrawingMlMainNames.insideH)) {
                lines[BorderSide.insideH.ordinal()] = (LineProperties)el.getChildren().get(0);

            }
        }

    }
}
