/*
 * Recognises the blip fill element and returns a new XmlElement for it, without calling parse,
 * reading attributes or attaching anything to the parent, whatever that parent is.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BlipFillHandler extends ElementHandler {
    private ChartDataParser owner;

    BlipFillHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_BLIPFILL_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        return new XmlElement(xmlPullParser);
    }
}
