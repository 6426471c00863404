package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class DataPointParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Derives from a containing chart data parser. Used to handle data point
     * data elements of a chart.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    DataPointParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // The data point is parsed and returned whatever the parent, so its index child has a node
        // to attach to.
        XmlElement self = new DataPoint(parser);
        self.parse(parser);

        // Only a series parent stores it, and a later point replaces the series' earlier dPt.
        if (parentNode == null) {
        } else if (parentNode instanceof ChartSeries) {
            ((ChartSeries) parentNode).dPt = (DataPoint) self;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_DATA_POINT_FULLNAME;
    }
}
