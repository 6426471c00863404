package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class PrstDashHandler extends ElementHandler {
    private ChartDataParser owner;

    PrstDashHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_PRSTDASH_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        // The dash pattern is kept as the raw "val" string. Outside a ChartLineFormat the parsed
        // element is dropped and null is returned.
        if ((xmlElement != null && (xmlElement instanceof ChartLineFormat)))
        {
            ((ChartLineFormat)xmlElement).pattern = xmlElement1.getAttribute("val");
            return xmlElement1;
        }
        return null;
    }
}
