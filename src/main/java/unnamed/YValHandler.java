package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class YValHandler extends ElementHandler
{
    private ChartDataParser owner;

    YValHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_Y_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        // Legend is checked first, then ChartPlotArea. A null or non-numeric "val" makes
        // Float.valueOf throw. For any other parent the element is discarded and null is returned.
        if ((xmlElement != null && (xmlElement instanceof Legend)))
        {
            ((Legend)xmlElement).y = Float.valueOf(xmlElement1.getAttribute("val"));
        }
        else if ((xmlElement != null) && (xmlElement instanceof ChartPlotArea))
        {
            ((ChartPlotArea)xmlElement).y = Float.valueOf(xmlElement1.getAttribute("val"));
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
