/*
 * Parses the axis minimum element and, when its parent is a ValueAxis, stores its "val" attribute
 * as that axis's minimum. With any other parent the parsed element is discarded and null is
 * returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class AxisMinHandler extends ElementHandler {
    private ChartDataParser owner;

    AxisMinHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_AXIS_MIN_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        if ((xmlElement != null && (xmlElement instanceof ValueAxis)))
        {
            // Whichever of the max, min, major or minor handlers runs first creates the range, and
            // the others fill in their own fields on it.
            ValueRange valueRange = ((ValueAxis)xmlElement).valueRange;
            if (valueRange == null)
            {
                valueRange = new ValueRange();
                ((ValueAxis)xmlElement).valueRange = valueRange;
            }
            // Double.valueOf throws for a null or non-numeric "val"; for example "-5" becomes
            // -5.0.
            valueRange.minAxisValue = Double.valueOf(xmlElement1.getAttribute("val"));
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
