package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The shape tree of a slide, layout or master (p:spTree): the group that holds all of its shapes.
 */
public final class ShapeTree extends ChildScaledShape
{
    public ShapeTree(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * @return every shape of the tree, those in groups included
     */
    public final List getShapes()
    {
        if (this.shapeList.isEmpty())
            collectShapes(this.shapeList);
        return this.shapeList;
    }
}
