package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ChartScrgbColorHandler extends ScrgbColorHandler
{
    private ChartDataParser owner;
    ChartScrgbColorHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        // The colour is returned in every context. ChartShapeProperties and LineFormat contexts also
        // take it as background, and the two checks do not exclude each other.
        ScrgbColor colorelement = new ScrgbColor(xmlpullparser);
        if(xmlelement != null && (xmlelement instanceof ChartShapeProperties))
        {
            ((ChartShapeProperties)xmlelement).bgColor = colorelement;
        }
        if(xmlelement != null && (xmlelement instanceof ChartLineFormat))
        {
            ((ChartLineFormat)xmlelement).bgColor = colorelement;
        }
        return colorelement;
    }
}
