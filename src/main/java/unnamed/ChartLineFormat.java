/*
 * Holds one chart line's format parsed from XML and reports it through LineFormat: the w attribute
 * as a short weight, the colour that the chart colour handlers store in bgColor as an RGB triplet,
 * and the pattern name as a numeric code.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ChartLineFormat extends XmlElement implements LineFormat {

    /**
     * Set in a field initializer, so it is read from the parser's current element as soon as the
     * superclass constructor returns.
     */
    private String weight = getAttribute("w");
    public ColorTransform bgColor;
    public String pattern;

    public ChartLineFormat(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final int[] getLineColorTriplet() {
        // Stays null when no colour element has been attached to this line.
        int[] triplet = null;
        if (null != bgColor) {
            short[] rgb = bgColor.toColor().getStyleIndices();
            triplet = new int[]{rgb[0], rgb[1], rgb[2]};
        }
        return triplet;
    }

    @Override
    public final short getLinePattern() {
        // A null or unknown name falls through to 5, and the three lgDash names all give 8.
        return "dash".equals(pattern) ? (short) 1 :
                "dashDot".equals(pattern) ? (short) 3 :
                        "dot".equals(pattern) ? (short) 2 :
                                "lgDash".equals(pattern) ? (short) 8 :
                                        "lgDashDot".equals(pattern) ? (short) 8 :
                                                "lgDashDotDot".equals(pattern) ? (short) 8 :
                                                        "solid".equals(pattern) ? (short) 0 :
                                                                "sysDash".equals(pattern) ? (short) 1 :
                                                                        "sysDashDot".equals(pattern) ? (short) 3 :
                                                                                "sysDashDotDot".equals(pattern) ? (short) 4 :
                                                                                        "sysDot".equals(pattern) ? (short) 1 : (short) 5;
    }

    @Override
    public final boolean isAuto() {
        return false;
    }

    @Override
    public final short getWeight() {
        short val = -1;
        try {
            // "12700" parses to 12700, while "50800" is beyond the short range and, like a missing
            // attribute, throws, so -1 is returned.
            val = Short.valueOf(weight);
        } catch (NumberFormatException e) {
            // missing or invalid weight stays -1
        }
        return val;
    }
}
