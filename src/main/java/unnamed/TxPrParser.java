package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TxPrParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Prepares the chart text properties parser to handle chart text properties
     * tags.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    TxPrParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // Text properties are kept only for a legend parent. Under a chart, series or axis they
        // are parsed and then dropped.
        XmlElement self = new XmlElement(parser);
        self.parse(parser);

        // A later element replaces the legend's earlier text properties.
        if (parentNode != null && parentNode instanceof Legend) {
            ((Legend) parentNode).txPr = self;
        } else {
            self = null;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_TXPR_TAG_FULLNAME;
    }
}
