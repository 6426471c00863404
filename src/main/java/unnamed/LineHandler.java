/*
 * Parses a line element into a ChartLineFormat and, when it sits inside ChartShapeProperties,
 * gives the format to the object that owns those properties. That owner can be a plot area, a
 * legend or a series, or else a chart found as the owner's first "chart" child. The format is
 * returned in every case, even when it is attached nowhere.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class LineHandler extends ElementHandler
{
    private ChartDataParser owner;

    LineHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_LN_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        ChartLineFormat lineFormat = new ChartLineFormat(xmlPullParser);
        lineFormat.parse(xmlPullParser);
        if ((xmlElement != null && (xmlElement instanceof ChartShapeProperties)))
        {
            // Owners are tried in order and the first match wins. The final chart fallback skips
            // marker and data-label owners, so a line styled there never replaces the chart's own
            // line.
            if ((xmlElement.getParent() instanceof ChartPlotArea))
            {
                ((ChartPlotArea)( ((ChartShapeProperties)xmlElement).getParent() )).line = lineFormat;
            }
            else if ((xmlElement.getParent() instanceof Legend))
            {
                ((Legend)( ((ChartShapeProperties)xmlElement).getParent() )).lineFormat = lineFormat;
            }
            else if ((xmlElement.getParent() instanceof ChartSeries))
            {
                ((ChartSeries)( ((ChartShapeProperties)xmlElement).getParent() )).lineFormat = lineFormat;
            }
            else if (!(ChartDataParser.SHEET_CHART_MARKER_TAG_FULLNAME.equals(xmlElement.getParent().getFullName())) && !(ChartDataParser.SHEET_CHART_DLBLS_TAG_FULLNAME.equals(xmlElement.getParent().getFullName())) && xmlElement.getParent().getFirstChild("chart") != null && (xmlElement.getParent().getFirstChild("chart") instanceof Chart))
            {
                 ((Chart)(xmlElement.getParent().getFirstChild("chart"))).line = lineFormat;
            }
        }
        return lineFormat;
    }
}
