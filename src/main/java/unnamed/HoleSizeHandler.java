package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class HoleSizeHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    HoleSizeHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        // Only a context whose parent is a ChartPlotArea applies here. The Chart is the grandparent
        // and takes "val" as an Integer; anywhere else null is returned.
        if(xmlelement != null && (xmlelement.getParent() instanceof ChartPlotArea))
        {
            String s = xmlelement1.getAttribute("val");
            ((Chart)xmlelement.getParent().getParent()).setCenterHoleSize(Integer.valueOf(s));
        } else
        {
            xmlelement1 = null;
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_HOLE_SIZE_TAG_FULLNAME;
    }
}
