/*
 * Parses the minor increment element and, when its parent is a ValueAxis, stores its "val"
 * attribute as the range's minorIncrement. For any other parent the parsed element is dropped and
 * null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class MinorIncrementHandler extends ElementHandler {
    private ChartDataParser owner;

    MinorIncrementHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_AXIS_MINOR_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        if ((xmlElement != null && (xmlElement instanceof ValueAxis)))
        {
            ValueRange valueRange = ((ValueAxis)xmlElement).valueRange;
            // The range is reused if another axis handler has already created it, so earlier max,
            // min or major values survive.
            if (valueRange == null)
            {
                valueRange = new ValueRange();
                ((ValueAxis)xmlElement).valueRange = valueRange;
            }
            // Double.valueOf throws when "val" is null or not numeric; for example "2.5" becomes
            // 2.5.
            valueRange.minorIncrement = Double.valueOf(xmlElement1.getAttribute("val"));
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
