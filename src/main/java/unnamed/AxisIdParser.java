/*
 * Handles axis id elements by reading their val attribute. The id is either stored on an enclosing
 * ValueAxis or added to the axis id list of the Chart two levels up, or to that chart's nested
 * chart when it has one.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class AxisIdParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Prepares the axis id parser to handle axis id tags.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    AxisIdParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        XmlElement self = new XmlElement(parser);
        self.parse(parser);
        String id = self.getAttribute("val");

        if (parentNode != null) {
            if (parentNode instanceof ValueAxis) {
                ((ValueAxis) parentNode).id = id;
                // Only this branch returns the parsed element; every other path returns null.
                return self;
            }
            // Tests the grandparent, so the id is recorded only when its parent is itself a direct
            // child of a Chart.
            if (parentNode.getParent() != null && parentNode.getParent().getParent() instanceof Chart) {
                Chart chart = ((Chart) parentNode.getParent().getParent());
                // A nested chart takes the id in place of the outer chart.
                if (chart.getNestedChart() != null)
                    chart.getNestedChart().addAxId(id);
                else
                    chart.addAxId(id);
            }
        }
        return null;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_AXIS_ID_TAG_FULLNAME;
    }
}
