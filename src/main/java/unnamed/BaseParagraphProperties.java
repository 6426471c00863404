package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the parsed paragraph properties (w:pPr): an XmlElement whose property setters, called by
 * the property handlers on the element they sit in, are overridden by the subclass.
 */
public abstract class BaseParagraphProperties extends XmlElement
{
    public BaseParagraphProperties()
    {
        super();
    }

    public BaseParagraphProperties( XmlPullParser parser )
    {
        super( parser );
    }

    /** Space after the paragraph, in twips. */
    public abstract int getSpacingAfter();

    /** Space before the paragraph, in twips. */
    public abstract int getSpacingBefore();
}
