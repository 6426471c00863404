package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the parsed properties of a block (paragraph or table properties): an XmlElement that
 * answers the space the block keeps before and after it, in twips. AbstractShape.getGeometry
 * returns it.
 */
public abstract class LayoutBase extends XmlElement
{
    public LayoutBase()
    {
        super();
    }

    public LayoutBase( XmlPullParser parser )
    {
        super( parser );
    }

    /** Space before the block, in twips. */
    public abstract int getSpacingBefore();

    /** Space after the block, in twips. */
    public abstract int getSpacingAfter();
}
