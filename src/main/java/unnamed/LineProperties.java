/*
 * Reads line settings: width, fill, preset dash, and head and tail end styles. init parses w first
 * and then picks the fill. For an lnRef element a scheme color child becomes a solid fill;
 * otherwise the first solid fill or no-fill child is used and any preset dash is recorded. A
 * second pass over the children reads head and tail end elements into type, width and length
 * codes.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class LineProperties extends RoundtripObject {
    public int width;
    public FillStyle fill;
    public PresetDash presetDash;
    int headEndType;
    int tailEndType;
    /**
     * End widths and lengths are 16 until an end element sets them.
     */
    int headW = 16;
    int headLen = 16;
    int tailW = 16;
    int tailLen = 16;

    public LineProperties(XmlFullName fullName) {
        super(fullName);
        // The width stays 9525 when no w attribute is present.
        width = 9525;
    }

    public LineProperties(XmlPullParser parser) {
        super(parser);
        width = 9525;
    }

    public final int getDashStyle() {
        // Returns 0 when no preset dash was seen; otherwise returns the dash type parsed from its
        // style.
        return presetDash != null ? LineDashStyle.parseDashType(presetDash.borderStyle) : 0;
    }

    @Override
    public final void init() {
        if (hasAttribute("w")) {
            width = Integer.parseInt(getAttribute("w"));
        }

        if (children != null) {
            if (getFullName().equals(DrawingMlMainNames.lnRef)) {
                for (Object o : children) {
                    XmlElement xmlElement = (XmlElement) o;
                    // Each scheme color child replaces the fill, so the last one wins.
                    if (xmlElement instanceof SchemeColor) {
                        fill = new SolidFill((ColorValue) xmlElement);
                    }
                }
            } else {
                for (Object o : children) {
                    XmlElement xmlElement = (XmlElement) o;
                    if (xmlElement instanceof SolidFill || xmlElement instanceof NoFill) {
                        // Only the first solid fill or no-fill child is kept; later ones are
                        // skipped.
                        if (fill == null) {
                            fill = (FillStyle) xmlElement;
                        }
                    } else if (xmlElement instanceof PresetDash) {
                        presetDash = (PresetDash) xmlElement;
                    }
                }
            }

            for (Object o : children) {
                XmlElement xmlElement = (XmlElement) o;
                XmlFullName fullName = xmlElement.getFullName();
                if (fullName.equals(PptTagNames.PPT_LN_HEAD_END_TAG_NAME)) {
                    headEndType = LineEndStyle.parseHeadType(xmlElement.getAttribute("type"));
                    // A head end without w or len resets that value to 16.
                    if (xmlElement.hasAttribute("w")) {
                        headW = LineEndStyle.parseHeightPreset(xmlElement.getAttribute("w"));
                    } else {
                        headW = 16;
                    }
                    if (xmlElement.hasAttribute("len")) {
                        headLen = LineEndStyle.parseWidthPreset(xmlElement.getAttribute("len"));
                    } else {
                        headLen = 16;
                    }
                } else if (fullName.equals(PptTagNames.PPT_LN_TAIL_END_TAG_NAME)) {
                    tailEndType = LineEndStyle.parseHeadType(xmlElement.getAttribute("type"));
                    // Unlike the head end, a tail end without w or len keeps the current value
                    // instead of resetting it.
                    if (xmlElement.hasAttribute("w")) {
                        tailW = LineEndStyle.parseHeightPreset(xmlElement.getAttribute("w"));
                    }
                    if (xmlElement.hasAttribute("len")) {
                        tailLen = LineEndStyle.parseWidthPreset(xmlElement.getAttribute("len"));
                    }
                }
            }
        }
    }
}
