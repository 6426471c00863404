package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class GradFillHandler extends ElementHandler
{
    private ChartDataParser owner;

    GradFillHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_GRADFILL_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        // Accepted only under ChartShapeProperties, otherwise null is returned. The element is neither
        // parsed here nor attached to the parent.
        if (xmlElement != null && (xmlElement instanceof ChartShapeProperties))
        {
            return new XmlElement(xmlPullParser);
        }
        return null;
    }
}
