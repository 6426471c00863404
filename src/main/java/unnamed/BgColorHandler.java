package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BgColorHandler extends SystemColorHandler
{
   
    private ChartDataParser owner;
    BgColorHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        // The colour is returned in every context. ShapeProperties and LineFormat contexts also
        // take it as background, and the two checks do not exclude each other.
        SystemColor systemcolor = new SystemColor(xmlpullparser);
        if(xmlelement != null && (xmlelement instanceof ShapeProperties))
        {
            ((ShapeProperties)xmlelement).bgColor = systemcolor;
        }
        if(xmlelement != null && (xmlelement instanceof LineFormat))
        {
            ((LineFormat)xmlelement).bgColor = systemcolor;
        }
        return systemcolor;
    }
}
