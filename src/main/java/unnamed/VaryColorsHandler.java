package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Applies a chart's vary-colors setting from the "val" attribute, only when the context sits
 * directly under a ChartPlotArea.
 */
final class VaryColorsHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    VaryColorsHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        if(xmlelement != null && (xmlelement.getParent() instanceof ChartPlotArea))
        {
            String s = xmlelement1.getAttribute("val");
            // "false" and "off" give false, and a numeric value is true unless it is zero. A
            // missing val, other text, or a number outside short range stays true.
            boolean flag = !"false".equals(s) && !"off".equals(s);
            if(flag)
            {
                // textual values such as "true" or "on" are not numeric
                try
                {
                    flag = Short.valueOf(s).shortValue() != 0;
                }
                catch(NumberFormatException numberformatexception)
                {
                }
            }
            ((Chart)xmlelement.getParent().getParent()).setVaryColors(flag);
        } else
        {
            xmlelement1 = null;
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_VARY_COLORS_TAG_FULLNAME;
    }
}
