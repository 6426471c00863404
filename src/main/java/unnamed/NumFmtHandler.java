/*
 * Reads a data-label number format code and hands it to the owning series. It acts only when the
 * context is a data-labels element whose own parent is a ChartSeries; in any other context the
 * parsed element is dropped and null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class NumFmtHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    NumFmtHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        // A numFmt met outside a data-labels element is still parsed, but nothing is applied.
        if(xmlelement == null || !ChartDataParser.SHEET_CHART_DLBLS_TAG_FULLNAME.equals(xmlelement.getFullName()))
        {
            xmlelement1 = null;
        } else
        {
            String s = xmlelement1.getAttribute("formatCode");
            // Climbs from the labels element to its parent. setFormat gets true on this path,
            // while TextAttrNode passes false for its format.
            xmlelement = xmlelement.getParent();
            if(xmlelement != null && (xmlelement instanceof ChartSeries))
            {
                ((ChartSeries)xmlelement).setFormat(s, true);
            } else
            {
                xmlelement1 = null;
            }
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_LBL_NUM_FMT_TAG_FULLNAME;
    }
}
