package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class CellBorders extends XmlElement {
    public CellBorder leftBorder;
    public RightBorder rightBorder;
    public Border topBorder;
    public BorderElement bottomBorder;
    private boolean diagonalDown;
    private boolean diagonalUp;
    private boolean outline;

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
     * Each flag is true for any non-zero integer and false when the attribute is missing.
     * Non-integer text such as "true" throws NumberFormatException. The border sides stay null
     * here.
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
            diagonalDown = Integer.parseInt(attrValue) != 0;
        }
        attrValue = getAttribute("diagonalUp");
        if(attrValue != null) {
            diagonalUp = Integer.parseInt(attrValue) != 0;
        }
        attrValue = getAttribute("outline");
        if(attrValue != null) {
            outline = Integer.parseInt(attrValue) != 0;
        }
    }
}
