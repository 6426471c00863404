package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class PlotAreaHandler extends ElementHandler
{
    private ChartDataParser owner;

    PlotAreaHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_PLOTAREA_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        ChartPlotArea chartShape2 = new ChartPlotArea(xmlPullParser);
        chartShape2.parse(xmlPullParser);
        // The plot area is built as a ChartPlotArea and passed to Chart.setPlotArea. Outside a Chart
        // it is discarded and null is returned.
        if ((xmlElement != null && (xmlElement instanceof Chart)))
        {
            ((Chart)xmlElement).setPlotArea(chartShape2);
        }
        else
        {
            chartShape2 = null;
        }
        return chartShape2;
    }
}
