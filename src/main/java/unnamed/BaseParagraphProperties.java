package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the parsed paragraph properties (w:pPr): a LayoutBase whose property setters, called by
 * the property handlers on the element they sit in, are overridden by the subclass.
 */
public abstract class BaseParagraphProperties extends LayoutBase
{
    public BaseParagraphProperties()
    {
        super();
    }

    public BaseParagraphProperties( XmlPullParser parser )
    {
        super( parser );
    }
}
