/*
 * Two-dimensional transform of a drawing object. init reads the flip and rotation attributes and
 * the off, ext, chOff and chExt children into int fields. It keeps the off and ext elements so
 * that setFrame can later write a new frame back to them. The child frame values are read but
 * never written back.
 */
package unnamed;

import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class Transform2D extends XmlElement {

    /**
     * Set by init to the off and ext children; setFrame writes through them, so they must be
     * non-null before it is called.
     */
    private XmlElement offset;
    private XmlElement extent;
    public int frameOffX;
    public int frameOffY;
    public int frameWidth;
    public int frameHeight;
    public boolean isVerticalFlip;
    public boolean isHorizontalFlip;
    public int rotation;
    
    /**
     * Read from chOff and chExt by init; nothing in this class updates them.
     */
    public int childFrameOffX;
    public int childFrameOffY;
    public int childFrameWidth;
    public int childFrameHeight;

    public Transform2D() {
    }

    public Transform2D(XmlPullParser xpp) {
        super(xpp);
    }

    /**
     * right and bottom are edges, not sizes. Example: setFrame(100, 50, 400,
     * 250) stores cx 300, cy 200. Call only after init has found off and ext, since both are
     * written here.
     */
    public final void setFrame(int x, int y, int right, int bottom) {
        frameOffX = x;
        frameOffY = y;
        frameWidth = right - x;
        frameHeight = bottom - y;

        offset.setAttribute("x", String.valueOf(frameOffX));
        offset.setAttribute("y", String.valueOf(frameOffY));
        extent.setAttribute("cx", String.valueOf(frameWidth));
        extent.setAttribute("cy", String.valueOf(frameHeight));
    }

    public final void init() {
        super.init();
        // Each attribute is optional; when absent the field keeps its default, false for the flips
        // and 0 for rotation.
        if (hasAttribute("flipV")) {
            isVerticalFlip = XParagraphProperties.isTrueValue(getAttribute("flipV"));
        }
        if (hasAttribute("flipH")) {
            isHorizontalFlip = XParagraphProperties.isTrueValue(getAttribute("flipH"));
        }
        if (hasAttribute("rot")) {
            // rot must be a plain integer; any other text makes Integer.parseInt throw
            // NumberFormatException.
            rotation = Integer.parseInt(getAttribute("rot"));
        }
        // A missing off or ext leaves its coordinates at 0 and its element field null. Each
        // present coordinate is parsed as an integer, so x="914400" sets frameOffX to 914400.
        if (children != null) {
            for (Iterator itr = children.iterator(); itr.hasNext();) {
                XmlElement e = (XmlElement)itr.next();
                if (e.getFullName().equals(DrawingMlMainNames.off)) {
                    offset = e;
                    if (e.getAttribute("x") != null) {
                        frameOffX = Integer.parseInt(e.getAttribute("x"));
                    }
                    if (e.getAttribute("y") != null) {
                        frameOffY = Integer.parseInt(e.getAttribute("y"));
                    }
                } else if (e.getFullName().equals(DrawingMlMainNames.ext)) {
                    extent = e;
                    if (e.getAttribute("cx") != null) {
                        frameWidth = Integer.parseInt(e.getAttribute("cx"));
                    }
                    if (e.getAttribute("cy") != null) {
                        frameHeight = Integer.parseInt(e.getAttribute("cy"));
                    }
                }
                

                // chOff and chExt are tested in a separate chain from off and ext, so each element
                // is checked against both pairs.
                if (e.getFullName().equals(DrawingMlMainNames.chOff)) {
                    if (e.getAttribute("x") != null) {
                        childFrameOffX = Integer.parseInt(e.getAttribute("x"));
                    }
                    if (e.getAttribute("y") != null) {
                        childFrameOffY = Integer.parseInt(e.getAttribute("y"));
                    }
                } else if (e.getFullName().equals(DrawingMlMainNames.chExt)) {
                    if (e.getAttribute("cx") != null) {
                        childFrameWidth = Integer.parseInt(e.getAttribute("cx"));
                    }
                    if (e.getAttribute("cy") != null) {
                        childFrameHeight = Integer.parseInt(e.getAttribute("cy"));
                    }
                }
            }
        }
    }

}
