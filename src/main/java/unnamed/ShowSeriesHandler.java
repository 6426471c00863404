/*
 * Reads the show-series-name flag for data labels and stores it either on the parent ChartSeries'
 * label properties, created on demand, or on the shared label properties of owner.chartContext.
 * Unlike the other show-flag handlers, this one returns the parsed element in both cases, and null
 * only when the context is not a data-labels element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ShowSeriesHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    ShowSeriesHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        if(xmlelement == null || !ChartDataParser.SHEET_CHART_DLBLS_TAG_FULLNAME.equals(xmlelement.getFullName()))
        {
            xmlelement1 = null;
        } else
        {
            // "on", "true" and "1" mean true; any other value, or null, means false.
            String s = xmlelement1.getAttribute("val");
            // There is no separate null check on the parent, because instanceof is false for null
            // and such a case falls to the chart-wide branch.
            if(xmlelement.getParent() instanceof ChartSeries)
            {
                ((DataLabelProperties)((ChartSeries)xmlelement.getParent()).getOrCreateLabelProperties()).showSeriesName = "on".equals(s) || "true".equals(s) || "1".equals(s);
            } else
            {
                ((DataLabelProperties)owner.chartContext.getLabelProperties()).showSeriesName = "on".equals(s) || "true".equals(s) || "1".equals(s);
            }
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_LBL_SHOW_SERIE_TAG_FULLNAME;
    }
}
