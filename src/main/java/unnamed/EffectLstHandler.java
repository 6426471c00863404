/*
 * Matches the effect list element and only wraps it in a new XmlElement; nothing is parsed here
 * and no parent field is changed, whatever the parent is.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class EffectLstHandler extends ElementHandler {
    private ChartDataParser owner;

    EffectLstHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_EFFECTLST_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        return new XmlElement(xmlPullParser);
    }
}
