package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ShadeBgColorHandler extends ColorElementHandler
{
    private ChartDataParser owner;
    ShadeBgColorHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        // The colour is returned in every context. ShapeProperties2 and LineFormat contexts also
        // take it as background, and the two checks do not exclude each other.
        ColorElement colorelement = new ColorElement(xmlpullparser);
        if(xmlelement != null && (xmlelement instanceof ShapeProperties2))
        {
            ((ShapeProperties2)xmlelement).bgColor = colorelement;
        }
        if(xmlelement != null && (xmlelement instanceof LineFormat2))
        {
            ((LineFormat2)xmlelement).bgColor = colorelement;
        }
        return colorelement;
    }
}
