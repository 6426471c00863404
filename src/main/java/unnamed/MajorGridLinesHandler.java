/*
 * Parses the major gridlines element into a PlotArea. Under a ValueAxis it only sets
 * hasMajorGridLines to true, and none of the element's content is copied to the axis.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class MajorGridLinesHandler extends ElementHandler {
    private ChartDataParser owner;

    MajorGridLinesHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_MAJORGRIDLINES_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        PlotArea plotArea = new PlotArea(xmlPullParser);
        plotArea.parse(xmlPullParser);
        if ((xmlElement != null && (xmlElement instanceof ValueAxis)))
        {
            ((ValueAxis)xmlElement).hasMajorGridLines = true;
        }
        else
        {
            // Outside a ValueAxis the parsed element is discarded and null is returned.
            plotArea = null;
        }
        return plotArea;
    }
}
