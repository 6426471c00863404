package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class LegendPosParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Prepares the legend pos parser to handle legend pos tags.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    LegendPosParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // The position is parsed whatever the parent, but kept only when it sits directly under a
        // legend.
        XmlElement self = new XmlElement(parser);
        self.parse(parser);

        // Only one position is held, so a later one replaces it. Under any other parent, null is
        // returned.
        if (parentNode != null && parentNode instanceof Legend) {
            ((Legend) parentNode).legendPos = self;
        } else {
            self = null;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_LEGENDPOS_TAG_FULLNAME;
    }
}
