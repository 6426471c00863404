/*
 * Color value given directly by its val attribute and parsed once at construction; resolving needs
 * no scheme, so resolve returns the same object.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class IntegerValue extends ColorValue {

    private final Integer value;


    public IntegerValue(XmlPullParser xmlparser) {
        super(xmlparser);
        value = ColorUtils.parseColor(xmlparser.getAttributeValue("", "val"));
    }

    @Override
    public final ColorValue resolve(ColorResolver resolver) {
        return this;
    }

    @Override
    public final Integer getValue() {
        return value;
    }

}
