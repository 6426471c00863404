package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class XPositionHandler extends ElementHandler
{
    private ChartDataParser owner;

    XPositionHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_X_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        // Legend is tested before ChartPlotArea. Float.valueOf throws on a null or non-numeric
        // "val". Under any other parent the parsed element is dropped and null is returned.
        if ((xmlElement != null && (xmlElement instanceof Legend)))
        {
            ((Legend)xmlElement).x = Float.valueOf(xmlElement1.getAttribute("val"));
        }
        else if ((xmlElement != null) && (xmlElement instanceof ChartPlotArea))
        {
            ((ChartPlotArea)xmlElement).x = Float.valueOf(xmlElement1.getAttribute("val"));
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
