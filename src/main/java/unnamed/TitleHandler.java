/*
 * Parses a title element into a ChartTitle, whose text runs are appended by RichTextRunHandler. It
 * attaches the title to a Chart through setTitle, or to a ValueAxis through its title field.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TitleHandler extends ElementHandler
{
    private ChartDataParser owner;

    TitleHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return ChartDataParser.SHEET_CHART_TITLE_TAG_FULLNAME;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        ChartTitle chartTitle = new ChartTitle(xmlPullParser);
        chartTitle.parse(xmlPullParser);
        // Chart is tested before ValueAxis. For any other parent the parsed title is dropped and
        // null is returned.
        if ((xmlElement != null && (xmlElement instanceof Chart)))
        {
            ((Chart)xmlElement).setTitle(chartTitle);
        }
        else if ((xmlElement != null) && (xmlElement instanceof ValueAxis))
        {
            ((ValueAxis)xmlElement).title = chartTitle;
        }
        else
        {
            chartTitle = null;
        }
        return chartTitle;
    }
}
