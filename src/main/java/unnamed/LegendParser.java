/*
 * Builds a Legend from a legend element and attaches it to the enclosing Chart through setLegend.
 * The legend entry, overlay, position and text property handlers fill that Legend's fields when
 * they find it as their parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class LegendParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Prepares the legend parser to handle legend tags.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    LegendParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        Legend self = new Legend(parser);
        self.parse(parser);

        if (parentNode != null && parentNode instanceof Chart) {
            ((Chart) parentNode).setLegend(self);
        } else {
            // Outside a Chart the parsed legend is thrown away and null is returned.
            self = null;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_LEGEND_TAG_FULLNAME;
    }
}
