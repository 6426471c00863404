package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ScatterStyleHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    ScatterStyleHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        // The context's parent must be a ChartPlotArea, which puts the Chart two levels up. The raw
        // "val" string is passed on as scatter style without any check.
        if(xmlelement == null || !(xmlelement.getParent() instanceof ChartPlotArea))
        {
            xmlelement1 = null;
        } else
        {
            ((Chart)xmlelement.getParent().getParent()).setScatterStyle(xmlelement1.getAttribute("val"));
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_SCATTERSTYLE_TAG_FULLNAME;
    }
}
