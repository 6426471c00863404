package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class WidthHandler extends ElementHandler {
    private ChartDataParser owner;

    WidthHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        // Legend takes priority over ChartPlotArea. Float.valueOf throws when "val" is null or not a
        // number. Any other parent causes the parsed element to be dropped and null to be
        // returned.
        if ((xmlElement != null && (xmlElement instanceof Legend)))
        {
            ((Legend)xmlElement).w = Float.valueOf(xmlElement1.getAttribute("val"));
        }
        else if ((xmlElement != null) && (xmlElement instanceof ChartPlotArea))
        {
            ((ChartPlotArea)xmlElement).w = Float.valueOf(xmlElement1.getAttribute("val"));
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_W_TAG_FULLNAME;
    }
}
