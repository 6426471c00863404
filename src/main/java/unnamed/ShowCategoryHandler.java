/*
 * Reads the show-category-name flag for data labels. Inside a data-labels context whose parent is
 * a ChartSeries, the flag goes to that series' label properties, which are created on demand.
 * Under any other parent it goes to the shared label properties of owner.chartContext, and null is
 * returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ShowCategoryHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    ShowCategoryHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        XmlElement xmlelement1 = new XmlElement(xmlpullparser);
        xmlelement1.parse(xmlpullparser);
        if(xmlelement == null || !ChartDataParser.SHEET_CHART_DLBLS_TAG_FULLNAME.equals(xmlelement.getFullName()))
        {
            xmlelement1 = null;
        } else
        {
            // Only "on", "true" and "1" give true; "0", "yes" or a null value give false.
            String s = xmlelement1.getAttribute("val");
            xmlelement = xmlelement.getParent();
            if(xmlelement == null || !(xmlelement instanceof ChartSeries))
            {
                ((DataLabelProperties)owner.chartContext.getLabelProperties()).showCategoryName = "on".equals(s) || "true".equals(s) || "1".equals(s);
                // Null comes back even though the flag has already been written to the chart-wide
                // properties.
                xmlelement1 = null;
            } else
            {
                ((DataLabelProperties)((ChartSeries)xmlelement).getOrCreateLabelProperties()).showCategoryName = "on".equals(s) || "true".equals(s) || "1".equals(s);
            }
        }
        return xmlelement1;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_LBL_SHOW_CATEGORY_TAG_FULLNAME;
    }
}
