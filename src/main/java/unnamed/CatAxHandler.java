package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class CatAxHandler extends ElementHandler
{
    private ChartDataParser owner;

    CatAxHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_CATAX_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        ValueAxis valueAxis = new ValueAxis(xmlPullParser);
        valueAxis.parse(xmlPullParser);
        // Registered as a horizontal axis on the owner of the ChartPlotArea parent. The cast
        // requires that owner to be a Chart. The axis is returned either way.
        if ((xmlElement != null && (xmlElement instanceof ChartPlotArea)))
        {
            ((Chart) xmlElement.getParent()).addHorizontalAxis(valueAxis);
        }
        return valueAxis;
    }
}
