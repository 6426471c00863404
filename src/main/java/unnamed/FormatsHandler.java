/*
 * Builds a TextAttrNode for every matched element and always returns it, whatever the context is;
 * any effect on a series happens later, inside that node's init.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class FormatsHandler extends ElementHandler
{

    private ChartDataParser owner;
    FormatsHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        // The node keeps this handler in its handler field.
        TextAttrNode xmlelement1 = new TextAttrNode(this, xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_FORMATS_CODE_ATTR;
    }
}
