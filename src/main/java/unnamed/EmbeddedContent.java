package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * An embedded object on a slide (p:oleObj). It is shown by its preview picture, the VML shape
 * with the id spid of the slide's VML drawing.
 */
public final class EmbeddedContent extends RoundtripObject
{
    /** The id of the VML shape that shows the object. */
    public String spid;
    /** The slide, layout or master the object is on. */
    public BaseSlide abstractSlide;

    public EmbeddedContent(XmlPullParser parser)
    {
        super(parser);
    }

    @Override
    public void init()
    {
        super.init();
        this.spid = getAttribute("spid");
        for (XmlElement element = getParent(); element != null; element = element.getParent())
        {
            if (element instanceof BaseSlide)
            {
                this.abstractSlide = (BaseSlide) element;
                break;
            }
        }
    }
}
