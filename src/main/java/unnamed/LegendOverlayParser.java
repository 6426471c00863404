package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class LegendOverlayParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Prepares the legend overlay parser to handle legend overlay tags.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    LegendOverlayParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // The overlay is parsed whatever the parent, but kept only when it sits directly under a
        // legend.
        XmlElement self = new XmlElement(parser);
        self.parse(parser);

        // Only one overlay is held, so a later one replaces it. Under any other parent, null is
        // returned.
        if (parentNode != null && parentNode instanceof Legend) {
            ((Legend) parentNode).overlay = self;
        } else {
            self = null;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_LEGENDOVERLAY_TAG_FULLNAME;
    }
}
