package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ChartSystemColorHandler extends SystemColorHandler
{
   
    private ChartDataParser owner;
    ChartSystemColorHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        // The colour is returned in every context. ChartShapeProperties and LineFormat contexts also
        // take it as background, and the two checks do not exclude each other.
        SystemColor systemcolor = new SystemColor(xmlpullparser);
        if(xmlelement != null && (xmlelement instanceof ChartShapeProperties))
        {
            ((ChartShapeProperties)xmlelement).bgColor = systemcolor;
        }
        if(xmlelement != null && (xmlelement instanceof ChartLineFormat))
        {
            ((ChartLineFormat)xmlelement).bgColor = systemcolor;
        }
        return systemcolor;
    }
}
