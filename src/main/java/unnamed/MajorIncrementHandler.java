/*
 * Parses the major increment element and, when its parent is a ValueAxis, stores its "val"
 * attribute as the range's majorIncrement. For any other parent the parsed element is dropped and
 * null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class MajorIncrementHandler extends ElementHandler {
    private ChartDataParser owner;

    MajorIncrementHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_AXIS_MAJOR_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        if ((xmlElement != null && (xmlElement instanceof ValueAxis)))
        {
            ValueRange valueRange = ((ValueAxis)xmlElement).valueRange;
            // The range is created only if no earlier axis handler has made one, so values already
            // set for max, min or minor are kept.
            if (valueRange == null)
            {
                valueRange = new ValueRange();
                ((ValueAxis)xmlElement).valueRange = valueRange;
            }
            // A null or non-numeric "val" makes Double.valueOf throw; for example "10" becomes
            // 10.0.
            valueRange.majorIncrement = Double.valueOf(xmlElement1.getAttribute("val"));
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
