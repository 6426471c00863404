package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class LegendEntryParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Prepares the legend entry parser to handle legend entry tags.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    LegendEntryParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // The entry is parsed whatever the parent, but kept only when it sits directly under a
        // legend.
        XmlElement self = new XmlElement(parser);
        self.parse(parser);

        // A legend holds one entry, so a later entry replaces an earlier one. Under any other
        // parent, null is returned.
        if (parentNode != null && parentNode instanceof Legend) {
            ((Legend) parentNode).legendEntry = self;
        } else {
            self = null;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_LEGENDENTRY_TAG_FULLNAME;
    }
}
