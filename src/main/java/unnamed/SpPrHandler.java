/*
 * Parses a shape-properties element and attaches it to the context that contains it. The context
 * type picks the target: a Legend, a DataPoint, a ChartPlotArea, or the Chart found as a "chart"
 * child, and then also a ChartSeries. Under a marker element, null is returned. In every other
 * case the parsed properties are returned, even when nothing stored them.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class SpPrHandler extends ElementHandler
{
    
    private ChartDataParser owner;
    SpPrHandler(ChartDataParser chartdataparser)
    {
        owner = chartdataparser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlpullparser, XmlElement xmlelement)
    {
        ChartShapeProperties shapeproperties = new ChartShapeProperties(xmlpullparser);
        shapeproperties.parse(xmlpullparser);
        // In this else-if chain the first match wins, so a context matching an earlier test is
        // never checked against the later ones.
        if(xmlelement != null && (xmlelement instanceof Legend))
        {
            ((Legend)xmlelement).spPr = shapeproperties;
        } else
        if(xmlelement != null && (xmlelement instanceof DataPoint))
        {
            ((DataPoint)xmlelement).spPr = shapeproperties;
        } else
        if(xmlelement != null && (xmlelement instanceof ChartPlotArea))
        {
            ((ChartPlotArea)xmlelement).spPr = shapeproperties;
        } else
        if(xmlelement != null && xmlelement.getFirstChild("chart") != null)
        {
            ((Chart)xmlelement.getFirstChild("chart")).spPr = shapeproperties;
        } else
        if(xmlelement != null && ChartDataParser.SHEET_CHART_MARKER_TAG_FULLNAME.equals(xmlelement.getFullName()))
        {
            // Only the marker case leaves early, and in that case the parsed properties are not
            // stored anywhere.
            return null;
        }
        // This check is outside the chain, so it runs after every earlier branch except the marker
        // one.
        if(xmlelement != null && (xmlelement instanceof ChartSeries))
        {
            ((ChartSeries)xmlelement).spPr = shapeproperties;
        }
        return shapeproperties;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_SPPR_TAG_FULLNAME;
    }
}
