package unnamed;

import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * A picture on a slide (p:pic): its picture fill (p:blipFill), drawn in the shape's geometry.
 */
public final class SlidePictureShape extends SlideShape
{
    public ImageFill blipFill;

    public SlidePictureShape(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    public final void collectIds(final Set ids)
    {
        if (this.blipFill != null)
            this.blipFill.collectReferences(ids);
    }

    /**
     * Lets go of the picture, once the shape has left its slide.
     */
    public final void release()
    {
        this.blipFill = null;
    }

    @Override
    public void init()
    {
        super.init();
        if (this.children == null)
            return;
        for (Iterator i = this.children.iterator(); i.hasNext();)
        {
            Object child = i.next();
            if (child instanceof ImageFill)
                this.blipFill = (ImageFill) child;
        }
    }
}
