package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BgColorHandler2 extends SchemeColorHandler
{
    private ChartDataParser owner;

    BgColorHandler2(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        // Builds the scheme color and stores it as bgColor on a ShapeProperties2 or LineFormat2
        // parent; it is returned even when neither type matches.
        SchemeColor2 local_schemeColor = new SchemeColor2(xmlPullParser);
        if (xmlElement != null && (xmlElement instanceof ShapeProperties2))
        {
            ((ShapeProperties2)xmlElement).bgColor = local_schemeColor;
        }
        if (xmlElement != null && (xmlElement instanceof LineFormat2))
        {
            ((LineFormat2)xmlElement).bgColor = local_schemeColor;
        }
        return local_schemeColor;
    }
}
