package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A group of shapes on a slide (p:grpSp). Its shapes are placed in the group's child frame, which
 * is scaled onto the group's own frame.
 */
public final class GroupShape extends ChildScaledShape
{
    public GroupShape(XmlPullParser parser)
    {
        super(parser);
    }
}
