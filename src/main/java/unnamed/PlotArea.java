/*
 * XML element for a chart's plot area; it adds nothing to the base element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PlotArea extends XmlElement {

    public PlotArea(XmlPullParser parser) {
        super(parser);
    }
}
