package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * The content of a slide (p:sld). Its colours, theme and missing placeholders come from its layout
 * and through that from its master.
 */
public final class SlideElement extends BaseSlide
{
    /** Set when the slideshow leaves the slide out (show="0"). */
    public boolean hidden;
    /** The time after which the slideshow moves on, in milliseconds; 0 when none is set. */
    public int advanceTime;

    public SlideElement(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * @return the layout the slide follows
     */
    public final SlideLayoutElement getClrMapping()
    {
        return ((PresentationSlide) this.context).getShapes();
    }

    public final SlideLayoutElement getColorMapping()
    {
        return getClrMapping();
    }

    /**
     * @return the master of the slide's layout
     */
    public final SlideMasterElement getSlideMaster()
    {
        return getClrMapping().getSlideMaster();
    }

    public final SlideMasterElement getBaseSlide()
    {
        return getSlideMaster();
    }

    public final boolean isShowMasterShapes()
    {
        return isShowPrototypeShapes();
    }

    /**
     * @return the slide's background, else its layout's, else its master's
     */
    public final FillStyle getBackgroundFill()
    {
        FillStyle fill = getFill();
        if (fill == null)
            fill = getClrMapping().getFill();
        if (fill == null)
            fill = getSlideMaster().getFill();
        return fill;
    }

    @Override
    public final int resolveIndex(String name)
    {
        return getClrMapping().resolveIndex(name);
    }

    @Override
    public final Theme getThemeData()
    {
        return getSlideMaster().getThemeData();
    }

    /**
     * Marks the slide as changed, so it is written on save.
     */
    public final void setDirty(boolean dirty)
    {
        ((PresentationSlide) this.context).setDirty(dirty);
    }

    public final void markDirty(boolean changed)
    {
        setDirty(changed);
    }

    @Override
    public final void init()
    {
        super.init();
        this.hidden = hasAttribute("show") && "0".equals(getAttribute("show"));
        for (Iterator i = this.children.iterator(); i.hasNext();)
        {
            XmlElement child = (XmlElement) i.next();
            if ("transition".equals(child.getFullName().getLocalName()) && child.hasAttribute("advTm"))
                this.advanceTime = Integer.parseInt(child.getAttribute("advTm"));
        }
    }
}
