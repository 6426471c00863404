package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class HeightHandler extends ElementHandler
{
    private ChartDataParser owner;

    HeightHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_H_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        // Legend is matched before ChartPlotArea. Float.valueOf throws if "val" is null or
        // non-numeric. With any other parent the parsed element is discarded and null is returned.
        if ((xmlElement != null && (xmlElement instanceof Legend)))
        {
            ((Legend)xmlElement).h = Float.valueOf(xmlElement1.getAttribute("val"));
        }
        else if ((xmlElement != null) && (xmlElement instanceof ChartPlotArea))
        {
            ((ChartPlotArea)xmlElement).h = Float.valueOf(xmlElement1.getAttribute("val"));
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
