package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class RichTextRunHandler extends XmlElement
{
    final RichTextHandler richTextHandler;

    RichTextRunHandler(RichTextHandler richTextHandler, XmlPullParser parser)
    {
        super(parser);
        this.richTextHandler = richTextHandler;
    }

    @Override
    public final void init()
    {
        super.init();
        String runStr = getAttribute("text");
        // append the run's text to the enclosing chart title
        if (runStr != null && !(this.parent == null) && (this.parent instanceof ChartTitle))
        {
            ChartTitle title = (ChartTitle) this.parent;
            // Runs are appended in the order init is called, so several runs concatenate. A missing
            // "text" appends nothing.
            title.title += runStr;
        }
    }
}
