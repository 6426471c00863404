/*
 * Holds one gradient fill element from spreadsheet styles: the type and the numeric degree,
 * bottom, left, right and top attributes read in the constructor, and the colors built from its
 * child elements in init. equals and hashCode compare all seven fields, with null handled for
 * each, so two fills with the same attributes and color arrays match.
 */
package unnamed;

import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

public final class SpreadsheetGradientFill extends XmlElement {

    public Double left;
    public Double right;
    public Double top;
    public Double bottom;
    public Double degree;

    public SpreadsheetColor[] color;
    public String type;

    public SpreadsheetGradientFill(XmlPullParser parser) {
        super(parser);
        color = null;
        String attr = getAttribute("type");
        if (attr != null) {
            type = attr;
        }

        // The numeric attributes are parsed in order inside one try. A malformed value stops
        // parsing, so with a bad bottom, degree is kept while bottom, left, right and top stay
        // null.
        try {
            attr = getAttribute("degree");
            if (attr != null) {
                degree = Double.valueOf(attr);
            }
            attr = getAttribute("bottom");
            if (attr != null) {
                bottom = Double.valueOf(attr);
            }
            attr = getAttribute("left");
            if (attr != null) {
                left = Double.valueOf(attr);
            }
            attr = getAttribute("right");
            if (attr != null) {
                right = Double.valueOf(attr);
            }
            attr = getAttribute("top");
            if (attr != null) {
                top = Double.valueOf(attr);
            }
        } catch (NumberFormatException ex) {
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SpreadsheetGradientFill that = (SpreadsheetGradientFill) o;

        if (bottom != null ? !bottom.equals(that.bottom) : that.bottom != null) return false;
        // color stays null until init runs; Arrays.equals treats two null arrays as equal and a
        // null array as different from any array.
        if (!Arrays.equals(color, that.color)) return false;
        if (degree != null ? !degree.equals(that.degree) : that.degree != null) return false;
        if (left != null ? !left.equals(that.left) : that.left != null) return false;
        if (right != null ? !right.equals(that.right) : that.right != null) return false;
        if (top != null ? !top.equals(that.top) : that.top != null) return false;
        return type != null ? type.equals(that.type) : that.type == null;

    }

    @Override
    public final int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (degree != null ? degree.hashCode() : 0);
        result = 31 * result + (bottom != null ? bottom.hashCode() : 0);
        result = 31 * result + (left != null ? left.hashCode() : 0);
        result = 31 * result + (right != null ? right.hashCode() : 0);
        result = 31 * result + (top != null ? top.hashCode() : 0);
        result = 31 * result + (color != null ? Arrays.hashCode(color) : 0);
        return result;
    }

    /**
     * Builds one SpreadsheetColor per child, in child order. Each child is cast to XmlElement, so
     * any other child type throws ClassCastException.
     */
    @Override
    public final void init() {
        super.init();
        color = new SpreadsheetColor[children.size()];
        for (int i = 0; i < children.size(); i++) {
            color[i] = new SpreadsheetColor((XmlElement) children.get(i));
        }
    }
}
