package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A group of shapes on a slide (p:grpSp). Its shapes are placed in the group's child frame, which
 * is scaled onto the group's own frame.
 */
public final class GroupShape2 extends ChildScaledShape
{
    public GroupShape2(XmlPullParser parser)
    {
        super(parser);
    }
}
