/*
 * Marks a series on reaching its x-values element by setting parseFlag to 1. The parsed element is
 * returned only when the context is a ChartSeries; for a null context or any other type, nothing
 * is set and null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class XValHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    XValHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        if(xmlelement == null || !(xmlelement instanceof ChartSeries))
        {
            xmlelement1 = null;
        } else
        {
            ((ChartSeries)xmlelement).parseFlag = 1;
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_SER_XVAL_TAG_FULLNAME;
    }
}
