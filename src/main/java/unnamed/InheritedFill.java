/*
 * Fill style whose withColor ignores both arguments and returns this same instance, so recoloring
 * never changes it.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class InheritedFill extends FillStyle {
    public InheritedFill(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final FillStyle withColor(ColorValue colorValue, ColorResolver resolver) {
        return this;
    }
}
