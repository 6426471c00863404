package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ExplosionHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    ExplosionHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        // A context whose grandparent is a ChartPlotArea sets the explosion for the whole chart,
        // three levels up. A DataPoint context stores a per-point value instead, and any other
        // context drops the element.
        if(xmlelement != null && (xmlelement.getParent().getParent() instanceof ChartPlotArea))
        {
            String s = xmlelement1.getAttribute("val");
            ((Chart)xmlelement.getParent().getParent().getParent()).setExplode(Integer.valueOf(s).intValue());
        } else
        if(xmlelement != null && (xmlelement instanceof DataPoint))
        {
            String s1 = xmlelement1.getAttribute("val");
            ((DataPoint)xmlelement).explosion = Integer.valueOf(s1);
        } else
        {
            xmlelement1 = null;
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_EXPLOSION_TAG_FULLNAME;
    }
}
