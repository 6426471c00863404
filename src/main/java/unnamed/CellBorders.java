/*
 * Holds a cell's four border sides and the diagonalDown, diagonalUp and outline flags. The parser
 * constructor fills only the flags from the element's attributes and leaves every side null.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class CellBorders extends XmlElement {
    public CellBorder leftBorder;
    public RightBorder rightBorder;
    public Border topBorder;
    public BorderElement bottomBorder;
    /**
     * The three flags are private and have no accessors in this class.
     */
    private boolean diagonalDown;
    private boolean diagonalUp;
    private boolean outline;

    /**
     * Builds an empty border set with no sides and all flags false, and reads no attributes.
     */
    public CellBorders() {
        leftBorder = null;
        rightBorder = null;
        topBorder = null;
        bottomBorder = null;
        diagonalDown = false;
        diagonalUp = false;
        outline = false;
    }

    /**
     * Each flag is an xsd:boolean, true for "1" or "true" and false when the attribute is missing.
     * The border sides stay null here.
     */
    public CellBorders(XmlPullParser parser) {
        super(parser);
        leftBorder = null;
        rightBorder = null;
        topBorder = null;
        bottomBorder = null;
        diagonalDown = false;
        diagonalUp = false;
        outline = false;
        String attrValue = getAttribute("diagonalDown");
        if(attrValue != null) {
            diagonalDown = XParagraphProperties.isTrueValue(attrValue);
        }
        attrValue = getAttribute("diagonalUp");
        if(attrValue != null) {
            diagonalUp = XParagraphProperties.isTrueValue(attrValue);
        }
        attrValue = getAttribute("outline");
        if(attrValue != null) {
            outline = XParagraphProperties.isTrueValue(attrValue);
        }
    }
}
