package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ValAxHandler extends ElementHandler {
    private ChartDataParser owner;

    ValAxHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_VALAX_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        ValueAxis valueAxis = new ValueAxis(xmlPullParser);
        valueAxis.parse(xmlPullParser);
        // Registered as a vertical axis on the owner of the ChartPlotArea parent. The cast requires
        // that owner to be a Chart. The axis is returned even when not registered.
        if ((xmlElement != null && (xmlElement instanceof ChartPlotArea)))
        {
            ((Chart) xmlElement.getParent()).addVerticalAxis(valueAxis);
        }
        return valueAxis;
    }
}
