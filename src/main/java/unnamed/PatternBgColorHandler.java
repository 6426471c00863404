package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class PatternBgColorHandler extends SrgbColorHandler
{
    
    private ChartDataParser owner;
    PatternBgColorHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        // The colour is returned in every context. ShapeProperties2 and LineFormat contexts also
        // take it as background, and the two checks do not exclude each other.
        SrgbColorTransform srgbcolor = new SrgbColorTransform(xmlpullparser);
        if(xmlelement != null && (xmlelement instanceof ShapeProperties2))
        {
            ((ShapeProperties2)xmlelement).bgColor = srgbcolor;
        }
        if(xmlelement != null && (xmlelement instanceof LineFormat2))
        {
            ((LineFormat2)xmlelement).bgColor = srgbcolor;
        }
        return srgbcolor;
    }
}
