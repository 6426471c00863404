package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ScatterTypeHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    ScatterTypeHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        // The context itself must be a ChartPlotArea, one level shallower than in the grouping
        // handlers. Its parent is the Chart that gets type 5 added.
        if(xmlelement == null || !(xmlelement instanceof ChartPlotArea))
        {
            xmlelement1 = null;
        } else
        {
            ((Chart)xmlelement.getParent()).addChartType(5);
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_TYPE_SCATTER_TAG_FULLNAME;
    }
}
