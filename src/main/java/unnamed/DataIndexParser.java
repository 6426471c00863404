package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class DataIndexParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Derives from a containing chart data parser. Used to handle data index
     * data elements of a chart series.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    DataIndexParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // The index is parsed and returned whatever the parent, so callers always get the element
        // back.
        XmlElement self = new DataPointIndex(parser);
        self.parse(parser);

        // Only a data point parent stores it, and a later index replaces that point's earlier idx.
        if (parentNode == null) {
        } else if (parentNode instanceof DataPoint) {
            ((DataPoint) parentNode).idx = (DataPointIndex) self;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_DATA_INDEX_FULLNAME;
    }
}
