/*
 * Parses a series values element. When the parent is a ChartSeries it sets that series's parseFlag
 * to 2 and returns the element, the same flag value SerYValHandler sets. Under any other parent it
 * returns null after parsing.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SerValHandler extends ElementHandler {
    private ChartDataParser owner;

    SerValHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_SER_VAL_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        if ((xmlElement != null && (xmlElement instanceof ChartSeries)))
        {
            ((ChartSeries)xmlElement).parseFlag = 2;
            return xmlElement1;
        }
        return null;
    }
}
