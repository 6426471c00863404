/*
 * Parses the axis position element and copies its "val" attribute, as a raw string, into the
 * parent ValueAxis's position field, returning the element. Under any other parent the element is
 * dropped and null is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class AxisPositionHandler extends ElementHandler {
    private ChartDataParser owner;

    AxisPositionHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_AXIS_POSITION_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        // The string is stored unchecked, so any value in the document becomes the position.
        if ((xmlElement != null && (xmlElement instanceof ValueAxis)))
        {
            ((ValueAxis)xmlElement).position = xmlElement1.getAttribute("val");
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
