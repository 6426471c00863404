/*
 * Parses the axis maximum element and, when its parent is a ValueAxis, records its "val" attribute
 * as that axis's maximum. Under any other parent the parsed element is dropped and null is
 * returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class AxisMaxHandler extends ElementHandler {
    private ChartDataParser owner;

    AxisMaxHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_AXIS_MAX_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        if ((xmlElement != null && (xmlElement instanceof ValueAxis)))
        {
            ValueRange valueRange = ((ValueAxis)xmlElement).valueRange;
            // The ValueRange is created on first use and then reused, because the min, major and
            // minor handlers write into the same object.
            if (valueRange == null)
            {
                valueRange = new ValueRange();
                ((ValueAxis)xmlElement).valueRange = valueRange;
            }
            // Double.valueOf throws if "val" is null or not numeric; for example "100" becomes
            // 100.0.
            valueRange.maxAxisValue = Double.valueOf(xmlElement1.getAttribute("val"));
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
