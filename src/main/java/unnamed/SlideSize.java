/*
 * Reads the cx and cy attributes into width and height on init; a missing attribute leaves its
 * field at zero, and non-numeric text throws.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SlideSize
        extends XmlElement {
    public int height;
    public int width;

    public SlideSize(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    public final void init() {
        if (this.hasAttribute("cx"))
            this.width = Integer.parseInt(this.getAttribute("cx"));
        if (this.hasAttribute("cy"))
            this.height = Integer.parseInt(this.getAttribute("cy"));
    }
}
