package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * An element kept as read, with its whole subtree, for an element the parser has no model for: a
 * container handler makes one for the element, and every element inside it becomes one too.
 */
public class ElementMatcher extends XmlElement
{
    private static final long serialVersionUID = 1L;

    public ElementMatcher()
    {
    }

    public ElementMatcher( XmlPullParser parser )
    {
        super( parser );
    }
}
