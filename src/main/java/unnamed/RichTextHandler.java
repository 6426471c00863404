/*
 * Handles the DrawingML text element by wrapping it in a RichTextRunHandler. That object keeps a
 * reference back to this handler and, when initialised under a ChartTitle, appends its "text"
 * attribute to the title.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class RichTextHandler extends ElementHandler
{
    private ChartDataParser owner;

    RichTextHandler(ChartDataParser dataParser)
    {
        this.owner = dataParser;
    }

    @Override
    public final XmlFullName getFullName()
    {
        return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
    }

    @Override
    public final XmlElement parseElement(XmlPullParser xmlPullParser, XmlElement xmlElement)
    {
        RichTextRunHandler richTextRunHandler = new RichTextRunHandler(this, xmlPullParser);
        richTextRunHandler.parse(xmlPullParser);
        return richTextRunHandler;
    }
}
