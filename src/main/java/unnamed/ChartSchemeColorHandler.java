package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ChartSchemeColorHandler extends SchemeColorHandler
{
    private ChartDataParser owner;

    ChartSchemeColorHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        // Builds the scheme color and stores it as bgColor on a ChartShapeProperties or ChartLineFormat
        // parent; it is returned even when neither type matches.
        ChartSchemeColor local_schemeColor = new ChartSchemeColor(xmlPullParser);
        if (xmlElement != null && (xmlElement instanceof ChartShapeProperties))
        {
            ((ChartShapeProperties)xmlElement).bgColor = local_schemeColor;
        }
        if (xmlElement != null && (xmlElement instanceof ChartLineFormat))
        {
            ((ChartLineFormat)xmlElement).bgColor = local_schemeColor;
        }
        return local_schemeColor;
    }
}
