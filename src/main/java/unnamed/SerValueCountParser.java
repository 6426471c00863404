package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SerValueCountParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Prepares the value count parser to store the number of values in the
     * enclosing chart series.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    SerValueCountParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        XmlElement self = new XmlElement(parser);
        self.parse(parser);
        String value;

        // The count element must sit one level below a series, under an intermediate element. Any
        // other nesting returns null.
        if ((parentNode == null) || (parentNode.getParent() == null) || (!(parentNode.getParent() instanceof ChartSeries))) {
            self = null;
        } else {
            ChartSeries scope = (ChartSeries) parentNode.getParent();
            value = self.getAttribute("val");
            try {
                // A non-numeric or missing value throws, and so does one outside the short range
                // -32768..32767 (for example 40000). In each case numValues stays unchanged and
                // the element is still returned.
                scope.numValues = Short.parseShort(value);
            } catch (Exception parseVal) {
                // An unparsable count is ignored.
            }
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_SER_VALUE_COUNT_TAG_FULLNAME;
    }
}
