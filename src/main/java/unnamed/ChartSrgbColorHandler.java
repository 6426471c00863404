package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ChartSrgbColorHandler extends SrgbColorHandler
{
    
    private ChartDataParser owner;
    ChartSrgbColorHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        // The colour is returned in every context. ChartShapeProperties and LineFormat contexts also
        // take it as background, and the two checks do not exclude each other.
        SrgbColorTransform srgbcolor = new SrgbColorTransform(xmlpullparser);
        if(xmlelement != null && (xmlelement instanceof ChartShapeProperties))
        {
            ((ChartShapeProperties)xmlelement).bgColor = srgbcolor;
        }
        if(xmlelement != null && (xmlelement instanceof ChartLineFormat))
        {
            ((ChartLineFormat)xmlelement).bgColor = srgbcolor;
        }
        return srgbcolor;
    }
}
