/*
 * Fill style that ignores recoloring: withColor returns this instance, and a no-argument
 * constructor builds one without a parser.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NoFill extends FillStyle {
    public NoFill() {
    }

    public NoFill(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final FillStyle withColor(ColorValue colorValue, ColorResolver resolver) {
        return this;
    }
}
