package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class AxisDeleteHandler extends ElementHandler
{
    private ChartDataParser owner;

    AxisDeleteHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_AXIS_DELETE_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        XmlElement xmlElement1 = new XmlElement(xmlPullParser);
        xmlElement1.parse(xmlPullParser);
        if ((xmlElement != null && (xmlElement instanceof ValueAxis)))
        {
            // A missing "val", "1" or "true" hides the axis. Any other value leaves isVisible
            // untouched, and nothing here sets it back. A missing "val" defaults to
            // true.
            String deleteVal = xmlElement1.getAttribute("val");
            if (deleteVal == null || deleteVal.equals("1") || deleteVal.equals("true"))
            {
                ((ValueAxis)xmlElement).isVisible = false;
            }
        }
        else
        {
            xmlElement1 = null;
        }
        return xmlElement1;
    }
}
