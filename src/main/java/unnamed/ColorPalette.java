package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ColorPalette extends XmlElement {

    /**
     * Static, so it is shared by every palette. Each mruColors child replaces the previous
     * instance, and the child's content is not read into it.
     */
    private static RecentColorPalette mruColors;

    public ColorPalette(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void init() {
        super.init();

        if (getFullName().getNamespace().equals("http://schemas.openxmlformats.org/spreadsheetml/2006/main")) {
            if (children != null) {
                for (XmlElement child : (List<XmlElement>) children) {
                    if (child.getFullName().getLocalName().equals("indexedColors")) {
                        // indexed colors are not read
                    } else if (child.getFullName().getLocalName().equals("mruColors")) {
                        mruColors = new RecentColorPalette();
                    }
                }
            }
        }
        // Must stay after the loop, which reads children.
        clear();
    }
}
