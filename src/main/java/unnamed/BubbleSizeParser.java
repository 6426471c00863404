package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BubbleSizeParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Prepares the chart bubble size parser to handle chart bubble size tags.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    BubbleSizeParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // The element is parsed whatever the parent, but kept only when it sits directly under a
        // chart series.
        XmlElement self = new XmlElement(parser);
        self.parse(parser);

        // A series parent gets parse flag 3; under any other parent nothing is marked and null is
        // returned.
        if (parentNode != null && parentNode instanceof ChartSeries) {
            ((ChartSeries) parentNode).parseFlag = 3;
        } else {
            self = null;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_SER_BUBBLE_SIZE_TAG_FULLNAME;
    }
}
