/*
 * A system color whose value is the parsed lastClr attribute; resolving returns the color itself,
 * and the value is fixed at construction.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SysColor
        extends ColorValue {
    private final Integer value;

    public SysColor(XmlPullParser pullParser) {
        super(pullParser);
        this.value = ColorUtils.parseColor(pullParser.getAttributeValue("", "lastClr"));
    }

    @Override
    public final ColorValue resolve(ColorResolver colorResolver) {
        return this;
    }

    @Override
    public final Integer getValue() {
        return this.value;
    }
}
