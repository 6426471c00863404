package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * An a:prstDash element. Its "val" (dash, sysDot, lgDashDot ...) is read into borderStyle, which
 * SlideShape passes to LineDashStyle.parseDashType.
 */
public final class PresetDash extends XmlElement {
    public String borderStyle;

    public PresetDash(XmlPullParser parser) {
        super(parser);
        this.borderStyle = getAttribute("val");
    }
}
